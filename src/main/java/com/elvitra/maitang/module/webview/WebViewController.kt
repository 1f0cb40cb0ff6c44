/*
 * Connects a MyWebView to its host screen through a WebViewJsBridge, turning page requests into
 * toolbar styling, image picking, sharing, phone calls, image saving and navigation. init
 * registers the bridge's base handlers first and then the listener objects below. Each listener
 * reads the activity, view and photo picker from the WebViewHost at the moment it fires. Share
 * requests report "share" to the optional action callback. pageType decides both where opened URLs
 * load and whether a finished navigation closes the screen. onResume and onDestroy forward to the
 * bridge, and the recording flag is held in the bridge too.
 */
package com.elvitra.maitang.module.webview

import android.Manifest
import android.annotation.SuppressLint
import android.os.Handler
import com.syvara.community.R
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.utils.BitmapUtil
import com.syvara.core.utils.FileSaveUtil
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.weight.PhotoPopup
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.webview.headstyle.WebToolbarStyler
import com.elvitra.maitang.module.webview.headstyle.WebViewJsBridge
import com.elvitra.maitang.weight.MyWebView
import com.elvitra.maitang.weight.popup.CallPopup
import com.elvitra.maitang.weight.popup.SharePopup
import com.elvitra.maitang.weight.popup.VideoPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * WebView 控制器
 * <p>
 * 核心职责：
 * - 管理 JS Bridge 注册
 * - 管理 Popup 弹窗（分享、拍照、录像、拨打电话）
 * - 处理页面导航、图片保存、返回主页等交互动作
 */
class WebViewController(
    private val webCallback: WebViewHost,
    private val webView: MyWebView
) {

    /**
     * Built on first access, which init triggers. Later calls reuse the same bridge and its
     * registered listeners.
     */
    private val jsBridge: WebViewJsBridge by lazy { WebViewJsBridge() }

    // Popup 延迟初始化，只有真正使用时才创建
    private val sharePop: SharePopup by lazy { SharePopup(webCallback.getBaseActivity()) }
    /**
     * The photo and video popups are built with the same host photo picker that openPhotoAlbum
     * passes to AppNavigator.
     */
    private val photoPop: PhotoPopup by lazy { PhotoPopup(webCallback.getBaseActivity(), webCallback.getPhotoPicker()) }
    private val videoPop: VideoPopup by lazy { VideoPopup(webCallback.getBaseActivity(), webCallback.getPhotoPicker()) }

    /** 页面类型，activityType 表示需要在 WebView 内部跳转 */
    private var pageType: String = "activityType"

    /**
     * Stays null until setActionCallback is called, and until then share requests notify nothing.
     * The "share" string sent to it equals the share type value that WebActionDispatcher checks.
     */
    private var actionCallback: WebActionDispatcher.ActionCallback? = null

    /**
     * Call before the page uses the bridge. The toolbar height given to registerLayoutInfo is
     * measured during this call, so it reflects the refresh state at init time.
     */
    fun init() {
        // 注册基础 JS 处理器
        jsBridge.registerHandlers(webView)
        // 注册业务 JS 处理器（头部样式、分享、拨打电话等）
        registerJsHandlers()
    }

    fun setActionCallback(callbackFun: WebActionDispatcher.ActionCallback) {
        actionCallback = callbackFun
    }

    fun setPageType(type: String) {
        this.pageType = type
    }

    /**
     * Runs on every resume, so the page is sent the bridge's challenge state again each time the
     * screen comes back.
     */
    fun onResume() {
        jsBridge.pushChallengeState(webView)
    }

    fun onDestroy() {
        jsBridge.release()
    }

    /**
     * The flag is stored in the bridge, so setRecording and isRecording read and write the same
     * value.
     */
    fun setRecording(record: Boolean) {
        jsBridge.recording = record
    }

    fun isRecording(): Boolean = jsBridge.recording

    /**
     * 返回主页面
     * <p>若 MainActivity 已在栈中则直接 finish，否则启动后 finish
     */
    fun backToMain() {
        // 检查 MainActivity 是否已存在于 Activity 栈中
        val inStack = ActivityStack.getInstance().hasActivity(MainActivity::class.java)
        // finish runs in both cases. MainActivity is started first only when the stack does not
        // already hold it.
        if (!inStack) webCallback.getBaseActivity().startActivity<MainActivity>()
        webCallback.getBaseActivity().finish()
    }

    /**
     * If permission is denied, the method ends with no toast. Otherwise the Base64 data is
     * decoded, and a failed decode hides loading and reports failure. A decoded bitmap is written
     * to a file and passed to saveFile. After a 1000 ms delay, loading is hidden and success is
     * shown.
     */
    @SuppressLint("CheckResult")
    private fun saveImage(base64: String) {
        // 先检查存储权限，无权限直接返回不处理
        RxPermissions(webCallback.getBaseActivity())
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe { grant ->
                if (!grant) return@subscribe
                webCallback.getBaseActivity().showToast("")
                val bitmap = BitmapUtil.decodeBase64(base64)
                if (bitmap == null) {
                    webCallback.getBaseActivity().hideLoading()
                    ToastUtil2.showToast(webCallback.getBaseActivity(), "保存失败")
                    return@subscribe
                }
                FileSaveUtil.saveBitmap(bitmap, object : FileSaveUtil.OnFileSavedListener {
                    override fun onSaved(it: File) {
                        FileSaveUtil.saveFile(it, webCallback.getBaseActivity())
                        Handler().postDelayed({
                            webCallback.getBaseActivity().hideLoading()
                            ToastUtil2.showToast(webCallback.getBaseActivity(), "保存成功")
                        }, 1000)
                    }
                })
            }
    }

    private fun registerJsHandlers() {
        with(jsBridge) {
            // 注册头部布局信息
            registerLayoutInfo(
                WebToolbarStyler.measureToolbarHeight(webCallback.getView(), webCallback.isRefreshing())
            )
            // Applied again on every head-style message, so the toolbar follows the latest style
            // the page sends.
            registerHeadStyleListener(object : WebViewJsBridge.HeadStyleListener {
                override fun onHeadStyle(bean: WebJsParams.WebHeadStyle) {
                    WebToolbarStyler.applyHeadStyle(
                        bean,
                        webCallback.getView(),
                        webCallback.getBaseActivity()
                    )
                }
            })

            registerChooseImage(object : WebViewJsBridge.ChooseImageListener {
                override fun takePicture() {
                    AppNavigator.startVideoRecord(webCallback.getBaseActivity(), 1660)
                }

                override fun openCamera() {
                    AppNavigator.openCamera(webCallback.getBaseActivity())
                }

                override fun openPhotoAlbum(count: Int) {
                    AppNavigator.pickPhotos(webCallback.getBaseActivity(), webCallback.getPhotoPicker(), count)
                }

                override fun chooseVideo() {
                    videoPop.showAtBottom(webCallback.getView())
                }

                // The limit is set before the popup shows, so each request can use its own count.
                override fun chooseImage(count: Int) {
                    photoPop.setMaxCount(count)
                    photoPop.showAtBottom(webCallback.getView())
                }

            })

            registerBackNavigation(object : WebViewJsBridge.BackListener {
                override fun onBack() = backToMain()
            })

            // 跳转分享（不弹出 popup）
            registerGotoShare(object : WebViewJsBridge.ShareListener {
                // Only reports "share" and stores the link. popShow and operaData are ignored
                // here, so this listener never opens the share panel.
                override fun shareData(bean: WebJsParams.ShareLink, operaData: Any?, popShow: Boolean) {
                    actionCallback?.onAction("share")
                    sharePop.setShareLink(bean)
                }
            })

            // 设置分享数据（根据 popShow 标志决定是否立即弹出）
            registerSetShareData(object : WebViewJsBridge.ShareListener {
                // The link is stored even when popShow is false, so a later showing of the panel
                // uses the most recent data.
                override fun shareData(bean: WebJsParams.ShareLink, operaData: Any?, popShow: Boolean) {
                    sharePop.setShareLink(bean)
                    // popShow=true 时立即弹出分享面板
                    if (popShow) {
                        actionCallback?.onAction("share")
                        sharePop.showAtBottom(webCallback.getView())
                    }
                }
            })

            registerSaveImage(object : WebViewJsBridge.SaveImageCallback {
                override fun saveImage(imageDataBase64: String) = this@WebViewController.saveImage(imageDataBase64)
            })

            registerCallTel(object : WebViewJsBridge.PhoneCallListener {
                override fun onCallTel(phone: String) {
                    // An empty number shows the none_phone message instead of a popup. Any
                    // non-empty string goes to CallPopup as given.
                    if (phone.isNotEmpty()) {
                        // 弹出拨打电话确认弹窗
                        CallPopup(webCallback.getBaseActivity(), phone).showAtCenter(webCallback.getView())
                    } else {
                        ToastUtil2.showToast(webCallback.getBaseActivity(), webCallback.getBaseActivity().getString(R.string.none_phone))
                    }
                }
            })

            registerNavigate(object : WebViewJsBridge.NavigateListener {
                // For example, "/news/1" becomes the base URL followed by "/news/1", while a URL
                // beginning with https is kept as is. Any string starting with "http" counts as
                // complete.
                override fun openH5(url: String) {
                    // 相对路径自动拼接为完整 URL
                    val webUrl = if (url.startsWith("http")) url else "${ApiUrls.getBaseUrl()}$url"
                    // 页面内部跳转：activityType 类型加载到 WebView；否则用 AppNavigator 跳转
                    if (pageType == "activityType") webView.loadUrl(webUrl) else AppNavigator.handleUrl(webUrl)
                }

                // After a tab switch a page screen closes back to the main screen; a page shown
                // inside the main screen (fragmentType) stays.
                override fun onNavigated() {
                    // pageType defaults to activityType, so the screen closes here unless
                    // setPageType stored another value.
                    if (pageType == "activityType") backToMain()
                }
            })
        }
    }
}
