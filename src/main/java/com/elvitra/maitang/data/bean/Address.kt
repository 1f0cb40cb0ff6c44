/*
 * Groups two serializable data classes for an address list: AddressBean pairs a total count with a
 * list of AddressInfoBean rows, and each row carries the community, building, unit and house names
 * with their keys.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Address {
    data class AddressBean(
            val total: Int,
            val rows: List<AddressInfoBean>
    ) : Serializable

    data class AddressInfoBean(
            val primaryKey: String,
            val houseKey: String,
            val communityName: String,
            val buildingName: String,
            val unitName: String,
            val houseName: String,
            val communityKey: String
    ) : Serializable
}
