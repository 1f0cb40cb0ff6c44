/*
 * Keeps one NestedScrollWebView for the whole process, built lazily from the library context and
 * handed out through a double-checked singleton, so every caller gets the same view and its page
 * state.
 */
package com.elvitra.maitang.web

import com.syvara.core.config.LibraryConfig
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.weight.NestedScrollWebView

class SharedWebView {

    private var webView: NestedScrollWebView? = null

    fun resetContent() {
        getWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        getWebView().loadWebUrl(ApiUrls.getSquareIntegralTaskUrl())
    }

    fun getWebView(): NestedScrollWebView {
        if (webView == null) webView = NestedScrollWebView(LibraryConfig.getInstance().context)
        return webView!!
    }

    companion object {
        @Volatile private var instance: SharedWebView? = null

        fun getInstance() =
            instance?: synchronized(this){
                instance?: SharedWebView().also { instance = it }
            }
    }

}
