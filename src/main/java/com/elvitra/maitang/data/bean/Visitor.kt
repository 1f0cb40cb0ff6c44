/*
 * Nests a visit record (location, visit time and QR code) inside an empty Visitor class that has
 * no members of its own.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Visitor {
    data class VisitorInfo(val communityName:String,
                            val buildingName:String,
                            val unitName:String,
                            val houseName:String,
                            val visitTime:String,
                            val qrcode:QRCode):Serializable
    /**
     * Must stay Serializable, because VisitorInfo holds a QRCode and would fail to serialize
     * otherwise.
     */
    data class QRCode(val url:String):Serializable
}
