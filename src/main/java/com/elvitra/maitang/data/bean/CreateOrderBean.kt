/*
 * Holds an order's key and the URL of its payment QR code.
 */
package com.elvitra.maitang.data.bean

data class CreateOrderBean(
    val orderKey:String,
    val paymentQrCodeUrl:String
)
