package com.elvitra.maitang.util

object TextHelper {

    /**
     * Null reads as "", e.g. " admin " gives "admin".
     */
    fun nullSafeTrimmed(text: String?): String = text.orEmpty().trim()
}
