/*
 * Holds serializable data classes for a paged list of applications, where ApplyBean carries a
 * total and rows, and each row bundles an exit, a renovation and a visitor record with a type
 * string.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

/**
 * Apply has no members of its own and only groups the nested classes.
 */
class Apply {

    /**
     * Java serialization of this bean succeeds only if the runtime List behind rows and every
     * nested bean are serializable, so each nested class below also implements Serializable.
     */
    data class ApplyBean(
        val total: Int,
        val rows: List<ApplyInfoBean>
    ) : Serializable

    data class ApplyInfoBean(
        val primaryKey: String,
        val exitCertificate: ApplyExitBean,
        val renovation: ApplyRenovationBean,
        val visitor: ApplyVisitorBean,
        val type: String
    ) : Serializable

    data class ApplyExitBean(
        val primaryKey: String,
        val buildingName: String,
        val communityName: String,
        val exitPersonName: String,
        val exitPersonPhone: String,
        val exitTime: String,
        val exitTimeDesc: String,
        val houseName: String,
        val residenceAddress: String,
        val status: Int,
        val unitName: String
    ) : Serializable

    data class ApplyRenovationBean(
        val primaryKey: String,
        val deposit: String,
        val endTime: String,
        val qrcodeUrl: String,
        val residenceAddress: String,
        val residentTypeName: String,
        val startTime: String,
        val startTimeDesc: String,
        val propertyManagerPhone: String,
        val endTimeDesc: String,
        val status: Int
    ) : Serializable

    data class ApplyVisitorBean(
        val primaryKey: String,
        val buildingName: String,
        val communityName: String,
        val houseName: String,
        val status: Int,
        val unitName: String,
        val visitTime: String,
        val visitorName: String
    ) : Serializable
}
