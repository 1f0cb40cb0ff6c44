package com.elvitra.maitang.data.bean

/**
 * 街道bean
 */
data class Street(
        val countryName: String,
        val country: String,
        val provinceName: String,
        val province: String,
        val cityName: String,
        val city: String,
        val areaName: String,
        val area: String,
        val streetName: String,
        val street: String
)
