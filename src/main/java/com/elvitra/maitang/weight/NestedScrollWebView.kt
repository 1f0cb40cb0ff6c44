package com.elvitra.maitang.weight

import android.content.Context
import android.webkit.WebChromeClient

/**
 * The web view WebFragment shares across the app (SharedWebView): a MyWebView with the loading and
 * chrome-client names its callers use.
 */
class NestedScrollWebView(context: Context) : MyWebView(context) {

    fun loadWebUrl(url: String) {
        loadUrlIfNotEmpty(url)
    }

    fun setChromeClient(client: WebChromeClient) {
        setCustomChromeClient(client)
    }
}
