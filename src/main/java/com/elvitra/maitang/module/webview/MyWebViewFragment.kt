/*
 * Hosts a web page in a MyWebView inside a fragment and connects it to native media capture,
 * upload and app events. initView sets up the views, the custom chrome client and the JS handlers.
 * It also registers the upload observer and the RxBus subscription, then loads the "url" argument
 * last. Picked, recorded or compressed media passes size checks and goes to UploadViewModel.
 * Results are buffered in mMapList and handed to WebViewState for the page side. The page's file
 * chooser callback is kept in filePathCallback until onActivityResult or a permission denial
 * answers it. The bus subscription and the upload observer are both released in onDestroyView.
 */
package com.elvitra.maitang.module.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.photo.photopicker.utils.PickerMode
import com.syvara.core.utils.FileSaveUtil
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.ScreenUtils
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.utils.UrlUtils
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.Upload
import com.elvitra.maitang.module.webview.headstyle.VideoCompressor
import com.elvitra.maitang.module.webview.headstyle.WebToolbarStyler
import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.elvitra.maitang.module.webview.upload.UploadViewModel
import com.elvitra.maitang.module.webview.upload.UploadViewModelFactory
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.VoiceManager
import com.elvitra.maitang.weight.MyWebView
import com.hogolife.base.mediarecord.VideoRecordActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.File

/**
 * Open so subclasses can override loadUrl, handleBackPress, onAuthRequired, onLoginRequired and
 * the chrome client. Picker results arrive here because mIWeb hands this fragment out as the photo
 * picker listener.
 */
open  class MyWebViewFragment : BaseFragment(), OnPickerResultListener {
    companion object WebViewCompanion {
    }
    /**
     * Set by onShowFileChooser. It is answered with null on cancel or permission denial, or with
     * the chosen Uri for request 1662.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var eventDisposable: Disposable? = null
    /**
     * Kept only so the observeForever registration can be removed in onDestroyView.
     */
    private var uploadObserver: Observer<Upload.UploadBean?>? = null

    /**
     * Lazy, so the ViewModel is first created when observeUploadResult runs in initView.
     */
    private val mViewModel: UploadViewModel by lazy {
        ViewModelProviders.of(this, UploadViewModelFactory())
                .get(UploadViewModel::class.java)
    }
    /**
     * Buffer of uploaded entries, each with the keys fileKey, filePath and fileType. sendFilesToJs
     * empties it after every delivery.
     */
    private val mMapList: ArrayList<Map<String, String>> by lazy { arrayListOf<Map<String, String>>() }

    /**
     * Adapter that WebManager uses to reach this fragment. Its view lookups go through
     * requireView, so it only works while the fragment view exists. The three state queries return
     * fixed values.
     */
    private val mIWeb: WebViewHost by lazy {
        object : WebViewHost {
            override fun getView(): LinearLayout = requireView().findViewById(R.id.cl_web_root)

            override fun getBaseActivity(): BaseActivity = activity as BaseActivity

            override fun getPhotoPicker(): OnPickerResultListener = this@MyWebViewFragment

            override fun isPageLoading(): Boolean = true

            override fun isShowingError(): Boolean = false

            override fun isRefreshing(): Boolean = true
        }
    }
    /**
     * Lazy and built from requireView, so its first access must come after the view is created;
     * lifecycle.addObserver in initView triggers it.
     */
    private val webManager: WebManager by lazy {
        val rootView = requireView()
        val myWebView: MyWebView = rootView.findViewById(R.id.my_web_view)

        WebManager(myWebView, mIWeb)
    }

    override fun getLayoutId(): Int = com.syvara.community.R.layout.activity_webview_my

    /**
     * The clients, handlers and observers are all installed before loadUrl runs, so the page never
     * starts without its bridges.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val url = arguments?.getString("url")

        val statusHeightView: View = requireView().findViewById(R.id.v_web_status_height)
        // Sizes the spacer view to the status bar height so the content starts below it.
        setViewHeight(statusHeightView, ScreenUtils.getStatusBarHeight(mContext))


                // Must be set before loading so that file chooser, title, progress and geolocation
                // calls reach MyWebChromeClient.
                requireView().findViewById<MyWebView>(R.id.my_web_view)
                .setCustomChromeClient(MyWebChromeClient())


        observeUploadResult()
        observeEvents()
        // Touching webManager here creates it, and it then follows this fragment's lifecycle until
        // onDestroy removes it.
        lifecycle.addObserver(webManager)

        val ivWebBack: ImageView = requireView().findViewById(R.id.iv_web_back)
        ivWebBack.onClick { handleBackPress() }

        val ivWebTopBack: ImageView = requireView().findViewById(R.id.iv_web_top_back)
        ivWebTopBack.onClick { handleBackPress() }

        val ivWebClose: ImageView = requireView().findViewById(R.id.iv_web_close)
        ivWebClose.onClick { activity?.finish() }

        applyTopTitleStyle()

        // Accepts setHeader calls from the page and ignores them.
        requireView().findViewById<MyWebView>(R.id.my_web_view)
                .registerHandler("setHeader") { _, _ -> }

        // Replies to the page with a JSON object whose headerHeight is always 1.
        requireView().findViewById<MyWebView>(R.id.my_web_view)
                .registerHandler("getLayoutInfo") { _, function ->
                    val headerHight = 1
                    val result = JsonUtils.parseMapToJson(mapOf("headerHeight" to headerHight))
                    function.onCallBack(result)
                }

           // The top bar stays hidden, but onReceivedTitle still writes the page title into its
           // text view.
           val  rl_web_top=   requireView().findViewById<RelativeLayout>(R.id.rl_web_top)
        rl_web_top.visibility= View.GONE

                      // Only URLs containing this host get WechatRedirectWebClient in place of the
                      // WebView's current client.
                      if (url != null && url.contains("n.weimob.com")){
                          requireView().findViewById<MyWebView>(R.id.my_web_view).webViewClient= WechatRedirectWebClient(requireView().findViewById<MyWebView>(R.id.my_web_view))

                      }

        LogUtils.log("lal-loadUrl:"+url)
        loadUrl(url)
    }

    /**
     * A null or empty URL is left to loadUrlIfNotEmpty. Subclasses can override this to change
     * what gets loaded.
     */
    protected open fun loadUrl(url: String?) {
        requireView().findViewById<MyWebView>(R.id.my_web_view).loadUrlIfNotEmpty(url)
    }

    /**
     * Resumes the WebView and refreshes its client every time the fragment comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MyWebView>(R.id.my_web_view).onResume()
               requireView().findViewById<MyWebView>(R.id.my_web_view).refreshClient()
    }

    /**
     * Edits the existing layout params and assigns them back so the view lays out again. This
     * needs the view to already have params.
     */
    private fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
    }

    /**
     * Routes bus events by their code. For 1400 and 1405 the overridable hook runs first, and then
     * "login" is sent to the page through webManager.
     */
    @SuppressLint("CheckResult")
    private fun observeEvents() {
        eventDisposable = RxBus.getInstance()
                .toObservable(EventTag::class.java)
                .subscribe { event ->
                    when (event.code) {
                        1400 -> onLoginRequired().also { webManager.sendCallback("login") }
                        1420 -> backToActivity()
                        1427 -> applyTopTitleStyle()
                        1412 -> {
                            // A recorded file is only taken while webManager reports recording;
                            // otherwise the event is dropped.
                            if (webManager.isRecording()) {
                                showToast(null)
                                // Waits one second, then does nothing if the fragment has been
                                // detached by then. If the size figure is over 40, it shows a
                                // toast and ends loading. Otherwise it uploads with an empty key
                                // and clears the recording flag.
                                Handler().postDelayed({
                                    if (!isAdded) return@postDelayed
                                    val filePath = NullSafeDefaults.orEmptyString(event.tag.toString())
                                    if (FileSaveUtil.getSize(filePath, 3) > 40) {
                                        ToastUtil2.show(mContext, getString(com.syvara.community.R.string.upload_file_out_size))
                                        hideLoading()
                                        return@postDelayed
                                    }
                                    val file = File(filePath)
                                    mViewModel.uploadFile(file, "")
                                    webManager.setRecording(false)
                                }, 1000)
                            }
                        }
                        1413 -> VoiceManager.stopPlayer()
                        1405 -> onAuthRequired().also { webManager.sendCallback("login") }
                        1406 -> webManager.sendCallback("authentication")
                        // Asks WebViewState to deliver its pending flag to the page.
                        1407 -> WebViewState.deliverPendingFlag()
                    }
                }
    }

    /**
     * No-op hook; subclasses can react before the "login" callback is sent.
     */
    open fun onAuthRequired() = Unit

    open fun onLoginRequired() = Unit

    private fun observeUploadResult() {
        // observeForever is not tied to the fragment lifecycle, so this observer is removed when
        // the view goes. A null result still flushes the buffer to the page and hides loading.
        mViewModel.resultLiveData.observeForever(Observer<Upload.UploadBean?> { bean ->
            if (bean == null) {
                sendFilesToJs()
            } else {
                addUploadedFiles(bean.rows)
            }
        }.also { uploadObserver = it })
    }

    /**
     * Example: a row with key "k1" and url ".../a.jpg" becomes fileKey "k1", filePath ".../a.jpg"
     * and fileType from FileSaveUtil.getType of that url. Null key or url pass through
     * orEmptyString first. The buffer is flushed right after.
     */
    private fun addUploadedFiles(list: List<Upload.UpLoadInfoBean>) {
        mMapList.addAll(list.map {
            mapOf(
                    "fileKey" to NullSafeDefaults.orEmptyString(it.key),
                    "filePath" to NullSafeDefaults.orEmptyString(it.url),
                    "fileType" to FileSaveUtil.getType(NullSafeDefaults.orEmptyString(it.url))
            )
        })
        sendFilesToJs()
    }

    /**
     * Hands the buffer over, empties it so the next result starts fresh, and ends the loading
     * state that showToast began.
     */
    private fun sendFilesToJs() {
        WebViewState.deliverList(mMapList)
        mMapList.clear()
        hideLoading()
    }

    /**
     * Returns true when the WebView went back in its history, and false to let the caller handle
     * the back press. Audio playback stops in both cases.
     */
    open fun handleBackPress(): Boolean {
        //返回  停止音频
        VoiceManager.stopPlayer()
        val webView: MyWebView = requireView().findViewById(R.id.my_web_view)
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * A null or empty list, which includes a user cancel, only ends loading. The upload path then
     * depends on WebViewState.mediaType. "image" uploads every path. "video" compresses only the
     * first path. Any other type uploads several paths as they are, compresses a single video and
     * uploads any other single file.
     */
    override fun onPhotosPicked(userCancel: Boolean, list: List<String>?) {

        val mList: List<String> = list ?: arrayListOf()
        if (mList.isEmpty()) {
            hideLoading()
            return
        }
        when (WebViewState.mediaType) {
            "image" -> uploadFiles(mList)
            "video" -> compressAndUpload(mList[0])

            else -> {
                if (mList.size > 1) {
                    uploadFiles(mList)
                    return
                }
                val file = mList[0]
                if (PickerMode.isVideo(file)) {
                    compressAndUpload(file)
                    return
                }
                uploadFiles(listOf(file))
            }
        }
    }

    /**
     * Loading is shown only after every file passes the size check. The upload uses the page's
     * WebViewState.key.
     */
    private fun uploadFiles(list: List<String>) {
        if (list.isEmpty()) return
        if (isAnyFileTooLarge(list)) {
            ToastUtil2.show(mContext, getString(com.syvara.community.R.string.upload_file_out_size))
            return
        }
        showToast(null)
        mViewModel.uploadFiles(list, WebViewState.key)
    }
    /**
     * Returns at the first file whose size figure from FileUtil (unit argument 3) is over 40.
     * Example: figures 12 and 45 return true at the second file.
     */
    private fun isAnyFileTooLarge(list: List<String>): Boolean {
        for (element in list) {
            val fileSize = FileUtil.getFileOrFilesSize(element, 3)
            if (fileSize > 40) {
                return true
            }
        }
        return false
    }
    /**
     * The compressor's callbacks drive the loading text. A compressed result over 120 is refused,
     * which is a higher limit than the 40 used for other files. Accepted videos upload with an
     * empty key.
     */
    private fun compressAndUpload(filePath: String) {
        VideoCompressor.compressVideo(filePath, object : VideoCompressor.CompressListener {
            override fun onStart() {
                showToast("开始压缩")
            }

            override fun onSuccess(filePath: File) {
                val fileSize = FileUtil.getFileOrFilesSize(filePath.absolutePath, 3)

                LogUtils.log("lal-压缩完视频大小->" + fileSize)
                if (fileSize > 120) {
                    ToastUtil2.show(mContext, "视频过大，无法上传")
                    hideLoading()
                    return
                }
                showToast("上传中...")
                mViewModel.uploadFile(filePath, "")

            }

            override fun onProgress(percent: Float) {
                // The percent is truncated toward zero, so 37.8 shows as 37.
                showToast("${"压缩:${percent.toInt()}%"}")
            }

            override fun onError() {
                hideLoading()
                ToastUtil2.show(mContext, "视频压缩失败,上传失败...")
            }
        })
    }


    override fun onPhotoPicked(path: String?) = Unit

    /**
     * On cancel or missing data, a pending chooser for request 1662 is answered with null and
     * cleared. All other request codes return without action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || null == data) {
            //取消选择

            if (1662 == requestCode) {
                filePathCallback?.run {
                    onReceiveValue(null)
                    this
                }

                filePathCallback = null
            }
            return
        }




        when (requestCode) {
            1662 -> {
                // The image path is preferred and the video path is the fallback. Either one
                // becomes a file Uri for the WebView chooser callback.
                val imgExtra = data.getStringExtra("imgExtra") ?: data.getStringExtra("videoExtra")
                val uri = imgExtra?.let { Uri.fromFile(File(it)) }
                filePathCallback?.run {
                    if (uri != null) {
                        onReceiveValue(arrayOf<Uri>(uri))
                    } else {
                        onReceiveValue(null)
                    }
                }
            }
            1660 -> {
                // A mediaType of 0 sends the recorded video to compression, and 1 uploads the
                // image. Any other value is ignored.
                val ISRecord = data.getIntExtra("mediaType", -1)
                if (ISRecord == 0) {
                    val filePath = data.getStringExtra("videoExtra")
                    //      视频录制
                    compressAndUpload(filePath)
                } else if (ISRecord == 1) {
                    val filePath = data.getStringExtra("imgExtra")
                    uploadFiles(listOf(filePath))
                }



            }
            // This request accepts only video; an image result shows a toast asking the user to
            // record again.
            1260 -> {
                val ISRecord = data.getIntExtra("mediaType", -1)
                if (ISRecord == 0) {
                    val filePath = data.getStringExtra("videoExtra")
                    compressAndUpload(filePath)
                } else if (ISRecord == 1) {
                    ToastUtil2.show(activity, "请重新录制视频")
                }

            }
            1234 -> {
                val result = data.getStringExtra("scan_result")

                // A URL opens the scan result dialog. Any other text is wrapped as a JSON object
                // under "path" and delivered to the page.
                result?.run {
                    LogUtils.log("lal-扫描二维码的结果" + result)
                    if (UrlUtils.isUrl(result)) {
                        AppNavigator.showScanResultDialog(result)
                    } else {
                        val res = JsonUtils.parseMapToJson(mapOf("path" to result))
                        WebViewState.deliver(res)
                    }


                }
            }
            // Uploads the single returned image path through the same size check.
            1201 -> uploadFiles(listOf(data.getStringExtra("image_path")))
        }
    }

    /**
     * Asks for camera, audio and storage permissions. If granted, it opens VideoRecordActivity,
     * whose result comes back to onActivityResult under the same request code. If denied for 1662,
     * the chooser gets null; for other codes nothing happens.
     */
    @SuppressLint("CheckResult")
    private fun startVideoRecording(requestCode: Int) {
        val rxPermissions = activity?.run { RxPermissions(this) }
        rxPermissions
                ?.request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ?.subscribe { hasPermission ->
                    if (hasPermission) {
                        startActivityForResult(Intent(activity, VideoRecordActivity::class.java), requestCode)
                    } else if (requestCode == 1662) {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }
    }

    /**
     * Detaches webManager from the lifecycle that initView attached it to.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(webManager)
    }

    private fun applyTopTitleStyle() {
        val tvWebTopTitle: TextView = requireView().findViewById(R.id.tv_web_top_title)
        StyleApplier.applyPrimaryTitleSize(tvWebTopTitle)

        val tvWebTitle: TextView = requireView().findViewById(R.id.tv_web_title)
        StyleApplier.applyPrimaryTitleSize(tvWebTitle)
    }

    /**
     * Inner class so it can reach the fragment's views, activity and filePathCallback.
     */
    protected open inner class MyWebChromeClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView,
                                       filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            // fileChooserParams are ignored, and every chooser request opens the recorder.
            // Returning true tells the WebView the app will answer the callback.
            this@MyWebViewFragment.filePathCallback = filePathCallback

            startVideoRecording(1662)
            return true
        }

        /**
         * On the listed host, one specific page title opens the main screen and shows a
         * token-expired toast. In every case the title is copied into both title views.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (view != null) {
                if (view.url?.contains("n.weimob.com") == true) {
                    if (title.equals("未设置登录回调")) {
                        if (activity != null) {
                            AppNavigator.openMain(activity!!)

                        }

                        val toast = Toast.makeText(requireActivity(), "token过期，请重新登录", Toast.LENGTH_SHORT)

                        toast.show()


                    }
                }
            }


            val tvWebTitle: TextView = requireView().findViewById(R.id.tv_web_title)
            tvWebTitle.text = title

            val tvWebTopTitle: TextView = requireView().findViewById(R.id.tv_web_top_title)
            tvWebTopTitle.text = title
        }

        /**
         * Forwards load progress to WebToolbarStyler together with the root layout.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            val clWebRoot: LinearLayout = requireView().findViewById(R.id.cl_web_root)
            WebToolbarStyler.updateProgress(newProgress, clWebRoot)
        }

        /**
         * Runtime location permission comes first; only if it is granted is the user asked about
         * this origin. A denial answers the callback with no access.
         */
        @SuppressLint("CheckResult")
        override fun onGeolocationPermissionsShowPrompt(origin: String?,
                                                        callback: GeolocationPermissions.Callback?) {
            RxPermissions(activity!!)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe { granted ->
                        if (granted) {
                            confirmGeolocation(origin, callback)
                        } else {
                            callback?.invoke(origin, false, false)
                        }
                    }

            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * If the activity is gone or finishing, access is denied instead of showing a dialog.
         * Cancelling the dialog also denies. Every answer passes retain as false, so the origin is
         * asked again the next time.
         */
        private fun confirmGeolocation(origin: String?, callback: GeolocationPermissions.Callback?) {
            val host = activity
            if (host == null || host.isFinishing) {
                callback?.invoke(origin, false, false)
                return
            }
            AlertDialog.Builder(host)
                    .setMessage("${origin ?: ""} 请求获取您的位置信息，是否允许？")
                    .setPositiveButton("允许") { _, _ -> callback?.invoke(origin, true, false) }
                    .setNegativeButton("拒绝") { _, _ -> callback?.invoke(origin, false, false) }
                    .setOnCancelListener { callback?.invoke(origin, false, false) }
                    .show()
        }

    }

    /**
     * Drops the bus subscription and the forever observer before the view goes, so neither calls
     * into a missing view.
     */
    override fun onDestroyView() {
        eventDisposable?.dispose()
        eventDisposable = null
        uploadObserver?.let { mViewModel.resultLiveData.removeObserver(it) }
        super.onDestroyView()
    }

}
