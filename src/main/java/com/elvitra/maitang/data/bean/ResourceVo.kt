/*
 * Value object of four non-null strings; implementing Serializable lets instances pass through
 * Java object serialization.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

data class ResourceVo(
        val key: String,
        val url: String,
        val sampleUrl:String,
        val name:String
) :Serializable
