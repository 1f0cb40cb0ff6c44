package com.elvitra.maitang.module.webview.headstyle

import java.net.URLDecoder

/**
 * Query string of a URL as an ordered map and back.
 */
object UrlParams {

    /**
     * The parameters after the first "?" in their order; values are URL-decoded when decode is
     * true. A parameter without "=" gets an empty value.
     */
    fun parseUrlParams(url: String, decode: Boolean): MutableMap<String, String>? {
        val params = LinkedHashMap<String, String>()
        val query = url.substringAfter("?", "")
        if (query.isEmpty()) return params
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val key = pair.substringBefore("=")
            val value = pair.substringAfter("=", "")
            params[key] = if (decode) URLDecoder.decode(value, "utf-8") else value
        }
        return params
    }

    /**
     * key=value pairs joined with "&", values as given (not encoded again).
     */
    fun buildQuery(params: Map<String, String>): String =
        params.entries.joinToString("&") { "${it.key}=${it.value}" }
}
