package com.elvitra.maitang.util

/**
 * A version name as an integer string for comparing with the version code: "1.2.3" gives "123".
 */
object VersionUtil {
    fun formatVersionCode(version: String?): String = version.orEmpty().filter { it.isDigit() }
}
