package com.elvitra.maitang.data.bean

// Property names match the JSON keys "2" and "4"
data class PriceMap(
	val `2`: X2,
	val `4`: X2
)
