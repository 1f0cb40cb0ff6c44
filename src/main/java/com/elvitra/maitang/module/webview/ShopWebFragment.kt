/*
 * Shows a fixed shop page in a web view and turns each navigation away from it into a
 * MyWebViewActivity opened for result, so the fragment itself keeps returning to the shop page.
 * getMapList reloads that page, adding the stored ticket and client id when the user is logged in,
 * and resets titleShown; it runs on return from a stop, on hide or show, on loadUrl and after each
 * handoff. doUpdateVisitedHistory in the installed client is the navigation hook: it forwards a
 * URL only once TitleChromeClient has seen the expected title, no result is pending and the
 * fragment is started. awaitingResult is set when an activity is launched with request code 1000
 * and cleared in onActivityResult, which blocks a second launch meanwhile.
 */
package com.elvitra.maitang.module.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.elvitra.maitang.R
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.weight.MyWebView
import org.jetbrains.anko.support.v4.startActivityForResult

class ShopWebFragment : MyWebViewFragment() {
    private val shopUrl ="https://shop.example/shop/index?id=0"

    fun getWebViewHost(): String {
        return shopUrl
    }

    private fun isShopOrigin(url: String): Boolean {
        val target = Uri.parse(url)
        val shop = Uri.parse(shopUrl)
        val host = target.host ?: return false
        return target.scheme.equals(shop.scheme, ignoreCase = true) &&
                host.equals(shop.host, ignoreCase = true) &&
                target.port == shop.port
    }
    /**
     * False between onStop and onStart. It starts true, so the first onStart does not reload and
     * only a return from a stop does.
     */
    private var visible = true

    override fun onStart() {
        super.onStart()
        if (!visible) {
            getMapList()
        }
        visible = true
    }

    override fun onStop() {
        super.onStop()
        visible = false
    }
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rl_web_top).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_web_top_back).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_web_close).visibility = View.GONE
        requireView().findViewById<MyWebView>(R.id.my_web_view).setCustomChromeClient(TitleChromeClient())

        requireView().findViewById<MyWebView>(R.id.my_web_view).setWebViewClient(object : WechatRedirectWebClient(requireView().findViewById<MyWebView>(R.id.my_web_view)) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // clearHistory leaves only the current entry, which is the entry handleBackPress
                // reads at index 0.
                view?.clearHistory()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            // Steps run in order: URLs starting with the shop URL are ignored, a logged-out state
            // or empty ticket sends the user to login and reloads, the gate below drops the event,
            // and only then is an activity launched.
            @Synchronized
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                if (url != null && url.startsWith(getWebViewHost())) return
                if (!UserPrefs.isLogin || UserPrefs.wmyAppTicket.isNullOrEmpty()) {
                    val activity = this@ShopWebFragment.activity
                    if (activity != null) {
                        AppNavigator.logoutToLogin(activity)
                    } else {
                        getMapList()
                    }
                    getMapList()
                    return
                }

                if (!titleShown || awaitingResult || !visible) {
                    return
                }

                if (url != null) {
                    if (UserPrefs.wmyAppTicket.isNullOrEmpty() || !isShopOrigin(url)) {
                        this@ShopWebFragment.startActivityForResult<MyWebViewActivity>(1000, *arrayOf<Pair<String, Any?>>(
                                Pair("url", url),
                                Pair("isWMY", true)))
                    } else {
                        this@ShopWebFragment.startActivityForResult<MyWebViewActivity>(1000, *arrayOf<Pair<String, Any?>>(
                                Pair(
                                        "url",
                                        if (url.contains("?")) "$url&appTicket=${com.elvitra.maitang.util.UserPrefs.wmyAppTicket}&appClientId=${com.elvitra.maitang.module.login.wmy.repository.WmyCredentials.getClientId()}"
                                        else "$url?appTicket=${com.elvitra.maitang.util.UserPrefs.wmyAppTicket}&appClientId=${com.elvitra.maitang.module.login.wmy.repository.WmyCredentials.getClientId()}"),
                                Pair("isWMY", true)))
                    }
                }
                // Later history updates are dropped until result 1000 arrives, and getMapList puts
                // the shop page back behind the new activity.
                awaitingResult = true
                getMapList()
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getMapList()
    }

    /**
     * The passed URL is ignored, so any load request just reloads the shop page.
     */
    override fun loadUrl(url: String?) {
        getMapList()
    }

    /**
     * Reset by getMapList and set by TitleChromeClient. Navigation is forwarded only after the
     * freshly loaded page has reported its title.
     */
    private var titleShown = false
    private var awaitingResult = false
    /**
     * requireView throws when there is no view, so this must run between view creation and
     * destruction. shopUrl already holds a query, which is why the logged-in parameters start with
     * "&".
     */
    private fun getMapList() {
        requireView().findViewById<MyWebView>(R.id.my_web_view).clearHistory()
        titleShown  = false


        if (com.elvitra.maitang.util.UserPrefs.isLogin) {
            requireView().findViewById<MyWebView>(R.id.my_web_view)?.loadUrlIfNotEmpty(shopUrl + "&appTicket=${com.elvitra.maitang.util.UserPrefs.wmyAppTicket}&appClientId=${com.elvitra.maitang.module.login.wmy.repository.WmyCredentials.getClientId()}")
        } else {
            requireView().findViewById<MyWebView>(R.id.my_web_view)?.loadUrlIfNotEmpty(shopUrl)
        }
    }

    override fun onAuthRequired() {
    }

    /**
     * Only the history is cleared; the page is not reloaded.
     */
    override fun onLoginRequired() {
        view?.findViewById<MyWebView>(R.id.my_web_view)?.clearHistory()
    }

    /**
     * The web view is destroyed before super so it is released while the view can still be found.
     */
    override fun onDestroyView() {
        view?.findViewById<MyWebView>(R.id.my_web_view)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Titles that are null or start with "http" are skipped. Once the expected title is seen,
     * titleShown stays true until getMapList resets it.
     */
    protected inner class TitleChromeClient : MyWebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null && !title.startsWith("http") && !titleShown) {
                titleShown = title == "和家优选"
            }
        }
    }

    /**
     * When the first history entry's original URL does not start with shopUrl, the shop page is
     * reloaded and the press is consumed. An empty list or a shop entry returns false, leaving the
     * press to the caller.
     */
    override fun handleBackPress(): Boolean {
        if ((view?.findViewById<MyWebView>(R.id.my_web_view)?.copyBackForwardList()?.size
                ?: 0) >= 1
        ) {
            view?.findViewById<MyWebView>(R.id.my_web_view)?.copyBackForwardList()
                ?.getItemAtIndex(0)?.originalUrl?.let { url ->
                    if (!url.startsWith(shopUrl)) {
                        getMapList()
                        return true
                    }
                }
        }
        return false
    }

    /**
     * Any result code for request 1000 clears the flag, including a cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            awaitingResult = false
        }
    }
}
