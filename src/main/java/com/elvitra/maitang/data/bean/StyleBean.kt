/*
 * Groups six nullable style properties; any argument left out of the constructor gets a new
 * default-constructed bean.
 */
package com.elvitra.maitang.data.bean

data class StyleBean(
    val fontSize: FontSizeBean? = FontSizeBean(),
    val color: ColorBean? = ColorBean(),
    val backgroundColor: BackgroundColorBean? = BackgroundColorBean(),
    val borderColor: BorderColorBean? = BorderColorBean(),
    val height: HeightBean? = HeightBean(),
    val width: WidthBean? = WidthBean()
)
