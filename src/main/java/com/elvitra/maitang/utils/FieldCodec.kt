package com.elvitra.maitang.utils

/**
 * The form a server value is stored in: a missing value is stored as "".
 */
object FieldCodec {

    fun encode(value: String?): String = value.orEmpty()
}
