/*
 * Shows the process-wide shared web view inside fl_web and drives it through a WebManager that
 * observes this fragment's lifecycle and is backed by WebHostImpl. initView attaches the view,
 * registers the fragment type, installs a chrome client that handles location prompts, reloads the
 * page and starts forwarding RxBus EventTag codes to it. onDestroyView undoes the subscription,
 * the attachment and the observer. Hide, show and visibility-hint changes pause the page, resume
 * it or re-register it through the same manager.
 */
package com.elvitra.maitang.web

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvara.community.R
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.webview.WebManager
import com.elvitra.maitang.module.webview.WebViewHost
import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_web.*

class WebFragment:BaseFragment() {

    private val iWeb by lazy {  WebHostImpl() }

    // The view comes from SharedWebView, so the same instance outlives this fragment;
    // onDestroyView detaches it instead of destroying it.
    private val myWeb by lazy { SharedWebView.getInstance().getWebView() }

    private val webManager by lazy { WebManager(myWeb, iWeb) }


    // Stays true only until initView finishes; WebHostImpl reports it as the loading state, and
    // setUserVisibleHint ignores calls while it is true.
    private var firstLoad = true

    private var authDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.fragment_web

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        //添加lifecycle
        lifecycle.addObserver(webManager)

        // Clearing the container first leaves fl_web with the shared view as its only child.
        fl_web.removeAllViews()
        fl_web.addView(myWeb)

        //注册标识
        webManager.registerType("fragmentType")

        //注册权限
        myWeb.setChromeClient(LocationChromeClient())

        myWeb.reload()


        subscribeAuthEvents()
        firstLoad = false
    }

    @SuppressLint("CheckResult")
    private fun subscribeAuthEvents() {
        //将事件码转发给网页
        authDisposable?.dispose()
        // Disposing the earlier subscription just before this keeps repeated initView calls from
        // forwarding each event twice. Codes 1400, 1405 and 1406 become the page callbacks
        // needReload, login and authentication; other codes are ignored.
        authDisposable = RxBus.getInstance().toObservable(EventTag::class.java).subscribe{
            when (it.code) {
                1400 -> webManager.sendCallback("needReload")
                1405 -> webManager.sendCallback("login")
                1406 -> webManager.sendCallback("authentication")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops callbacks into a manager whose view is gone, and removing the
        // shared view from fl_web lets it be attached to a container again later.
        authDisposable?.dispose()
        authDisposable = null
        //清空
        fl_web.removeAllViews()
        //移除lifecycle观察者
        lifecycle.removeObserver(webManager)
    }

    /**
     * 给bridage传值
     */
    fun sendToBridage(result: String){
        WebViewState.deliver(result)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            webManager.webPause()
        }else{
            webManager.webResume()
            webManager.registerIfNeeded()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !firstLoad)
            webManager.registerIfNeeded()
    }

    inner class LocationChromeClient: WebChromeClient() {
        @SuppressLint("CheckResult")
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            // Asks for both coarse and fine location; the origin is allowed only if the request
            // reports granted, and the choice is not retained.
            RxPermissions(mActivity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { granted ->
                    callback?.invoke(origin, granted, false)
                }
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    inner class WebHostImpl: WebViewHost {
        /**
         * Casts the host activity to MainActivity, so this fragment depends on being hosted there;
         * the photo picker and the container view also come from it.
         */
        override fun getBaseActivity(): MainActivity = mActivity as MainActivity

        override fun getPhotoPicker(): MainActivity = getBaseActivity()

        override fun isPageLoading(): Boolean = firstLoad

        override fun isRefreshing(): Boolean = false

        /**
         * The error state reported to the manager is simply whether the fragment is visible to the
         * user.
         */
        override fun isShowingError(): Boolean = isUserVisible

        override fun getView(): ConstraintLayout = getBaseActivity().mainLayout
    }

    companion object
}
