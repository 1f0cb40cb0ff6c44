/*
 * Hosts a web page in a WebView and connects it to native file picking, media capture, uploads and
 * app events. When the page asks for files, FileChooserChromeClient stores the WebView's callback
 * and opens a video or photo popup. The popup starts another activity, and onActivityResult passes
 * the chosen Uri array back to that stored callback and then clears it. Paths from the
 * OnPickerResultListener callbacks or other request codes are size-checked, compressed if they are
 * video, and uploaded through UploadViewModel. The upload results become key/path/type maps that
 * are delivered to WebViewState. An RxBus subscription and a lifecycle-bound WebManager link app
 * events to the page, and onDestroy releases both.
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
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.photo.photopicker.camera.CameraActivity
import com.syvara.core.photo.photopicker.utils.PickerMode
import com.syvara.core.utils.FileSaveUtil
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.ScreenUtils
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.utils.UrlUtils
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.Upload
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.module.login.wmy.repository.WmyCredentials
import com.elvitra.maitang.module.webview.upload.UploadViewModel
import com.elvitra.maitang.module.webview.upload.UploadViewModelFactory
import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.elvitra.maitang.module.webview.headstyle.WebToolbarStyler
import com.elvitra.maitang.module.webview.headstyle.VideoCompressor.CompressListener
import com.elvitra.maitang.module.webview.headstyle.VideoCompressor
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.ContentResizer
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.util.VoiceManager
import com.elvitra.maitang.weight.MyWebView
import com.elvitra.maitang.weight.SelectPhotoFormFilePop
import com.elvitra.maitang.weight.popup.SelectVideoFormFilePop
import com.elvitra.maitang.weight.popup.SharePopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList

/**
 * A pending file request from the page is answered once through filePathCallback.onReceiveValue
 * and the field is then set to null. The popup callbacks and onActivityResult both follow this
 * rule, and the WebView's file input waits until a value arrives.
 */
class MyWebViewActivity : BaseActivity(), OnPickerResultListener {

    /**
     * The view model is built on first use with UploadViewModelFactory. ViewModelProvider keeps
     * the same instance for this activity across configuration changes.
     */
    private val mViewModel by lazy { ViewModelProvider(this, UploadViewModelFactory()).get(UploadViewModel::class.java) }
    private var eventDisposable: Disposable? = null
    /**
     * The observer is kept so onDestroy can remove it. observeUploadResult registers it with
     * observeForever, which is not tied to the activity lifecycle.
     */
    private var uploadObserver: Observer<Upload.UploadBean?>? = null
    /**
     * onShowFileChooser sets this, and it is reset to null after a result is delivered. Null means
     * the page has no file request waiting.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null //回调file数组
    /**
     * These params are kept only so that either popup's "select file" action can build the system
     * chooser intent with createIntent.
     */
    private var fileParams: WebChromeClient.FileChooserParams? = null
    /**
     * onActivityResult uses these three request codes to tell apart results that must go back to
     * filePathCallback.
     */
    private val fileChooserRequestCode = 555
    private val cameraRequestCode = 556
    private val videoRequestCode = 557
    private val selectVideoFormFilePop by lazy {
        SelectVideoFormFilePop(
            this,
            object : SelectVideoFormFilePop.Callback {
                override fun onCapture(window: SelectVideoFormFilePop) {
                    launchVideoCapture()
                }

                override fun onSelectFile(window: SelectVideoFormFilePop) {
                    // When the page supplied no params there is no intent to start, so the request
                    // is answered with null right away and cleared.
                    val intent = fileParams?.createIntent()
                    if (null != intent) {
                        startActivityForResult(intent, fileChooserRequestCode)
                    } else {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }

                // Dismissing the popup answers null, so the page's file input is released rather
                // than left waiting.
                override fun cancel() {
                    try {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    } catch (e: Exception) {
                    }
                }
            }
        )
    }

    private val selectPhotoFormFilePop by lazy {
        SelectPhotoFormFilePop(
            this,
            object : SelectPhotoFormFilePop.Callback {
                // The camera result returns under cameraRequestCode. onActivityResult then reads
                // its "image_path" extra and turns it into a file Uri.
                override fun onCapture(window: SelectPhotoFormFilePop) {
                    startActivityForResult(
                        Intent(this@MyWebViewActivity, CameraActivity::class.java),
                        cameraRequestCode
                    )
                }

                override fun onSelectFile(window: SelectPhotoFormFilePop) {
                    val intent = fileParams?.createIntent()
                    if (null != intent) {
                        startActivityForResult(intent, fileChooserRequestCode)
                    } else {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }

                override fun cancel() {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            },
        )
    }

    private val shareLinkPop by lazy {
        SharePopup(
            this
        )
    }
    /**
     * This buffer holds upload results as string maps. appendUploadInfos fills it and
     * sendUploadInfos empties it after each delivery.
     */
    private val mMapList by lazy {
        arrayListOf<Map<String, String>>()
    }


    private val mIWeb by lazy {
        WebHostAdapter()
    }

    /**
     * The field is lazy so findViewById runs only after the layout is set. initData touches it
     * first when it registers webManager as a lifecycle observer.
     */
    private val webManager by lazy {
        val view = this.findViewById<MyWebView>(com.elvitra.maitang.R.id.my_web_view)
        WebManager(view, this.getWebHostAdapter())
    }

    override fun getLayoutId(): Int {
        return com.syvara.community.R.layout.activity_webview_my
    }

    override fun initData(savedInstanceState: Bundle?) {
        ContentResizer.attach(findViewById(com.elvitra.maitang.R.id.cl_web_root))
        val url = intent.getStringExtra("url")
        this.setViewHeight(findViewById(com.elvitra.maitang.R.id.v_web_status_height),
            ScreenUtils.getStatusBarHeight(appContext))
        // Install the chrome client before the URL loads, so the page's file chooser, title,
        // progress and geolocation callbacks are all routed to this activity.
        this.findViewById<MyWebView>(com.elvitra.maitang.R.id.my_web_view).setCustomChromeClient(FileChooserChromeClient())
        this.observeUploadResult()
        this.subscribeEvents()
        // webManager follows the activity lifecycle from here until onDestroy removes it.
        this.lifecycle.addObserver(this.webManager)
        // The redirect web client and the share and close buttons are set up only when the launch
        // intent has "isWMY" set to true.
        if (this.intent.getBooleanExtra("isWMY", false)) {
            findViewById<MyWebView>(R.id.my_web_view).webViewClient =
                WechatRedirectWebClient(this.findViewById<MyWebView>(R.id.my_web_view))
            this.findViewById<ImageView>(com.elvitra.maitang.R.id.iv_web_top_right).visibility =
                View.VISIBLE
            this.findViewById<ImageView>(com.elvitra.maitang.R.id.iv_web_close).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.iv_web_top_right).setImageResource(com.syvara.community.R.drawable.ic_share_black)
            findViewById<ImageView>(R.id.iv_web_top_right).setOnClickListener {
                // The title comes from onReceivedTitle. An empty title means the page has not
                // reported one yet, so sharing is refused with a toast.
                if (findViewById<TextView>(R.id.tv_web_top_title).text.isNullOrEmpty()) {
                    Toast.makeText(this, "标题为空,请等待页面加载完成", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val sharePopup = this.getSharePopup()
                val title = this.findViewById<TextView>(R.id.tv_web_top_title).text.toString()
                val pageUrl = this.findViewById<MyWebView>(com.elvitra.maitang.R.id.my_web_view).url
                // strip the login parameters from the shared link
                var url: String
                // Example with ticket T: "?a=1&appTicket=T" becomes "?a=1". If the ticket is the
                // first parameter, "?appTicket=T&a=1" becomes "?&a=1", because only the parameter
                // text is removed and the ampersand after it stays.
                url = if (pageUrl.contains("&appTicket=" + UserPrefs.wmyAppTicket)) {
                    pageUrl.replace("&appTicket=" + UserPrefs.wmyAppTicket, "")
                } else {
                    pageUrl.replace("appTicket=" + UserPrefs.wmyAppTicket, "")
                }
                // The client id is removed the same way as the ticket, trying the form with a
                // leading ampersand first.
                url = if (url.contains("&appClientId=" + WmyCredentials.getClientId())) {
                    url.replace("&appClientId=" + WmyCredentials.getClientId(), "")
                } else {
                    url.replace("appClientId=" + WmyCredentials.getClientId(), "")
                }
                // The share link uses a fixed store name, the current page title and the cleaned
                // URL. The remaining fields are empty, zero or null.
                sharePopup.setShareLink(
                    WebJsParams.ShareLink("",
                        "示例商城",
                        title
                        , url, 0, null, null))

                sharePopup.showAtBottom(this.findViewById(android.R.id.content))
            }
        }
        // Both back icons go through onBackPressed and so through webManager.goBackOrExit. The
        // close icon finishes the activity directly and skips the page history.
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { this.onBackPressed() }
        findViewById<ImageView>(R.id.iv_web_top_back).setOnClickListener{ this.onBackPressed() }
        findViewById<ImageView>(R.id.iv_web_close).setOnClickListener{ this.finish() }
        this.applyTitleStyle()
        LogUtils.debug("lal-loadUrl:$url")
        // url is null when the launch intent has no "url" extra, and it is passed on as is.
        this.findViewById<MyWebView>(com.elvitra.maitang.R.id.my_web_view).loadUrlIfNotEmpty(url)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A new intent delivered to a running instance loads its "url" extra into the same
        // WebView.
        val url = intent?.getStringExtra("url")
        this.findViewById<MyWebView>(com.elvitra.maitang.R.id.my_web_view).loadUrlIfNotEmpty(url)
    }

    override fun onResume() {
        super.onResume()
        this.findViewById<MyWebView>(R.id.my_web_view).onResume()
        // The WebView is resumed first and then its client is refreshed each time the activity
        // returns to the foreground.
        this.findViewById<MyWebView>(R.id.my_web_view).refreshClient()
    }


    /**
     * Sets the spacer view to the status bar height so the page content sits below it. Assigning
     * layoutParams back makes the view lay itself out again.
     */
    private fun setViewHeight(v: View, setHeight: Int) {
        val params: ViewGroup.LayoutParams = v.layoutParams
        params.height = setHeight
        v.layoutParams = params
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        // Maps EventTag codes to actions. 1405 and 1406 send the "login" and "authentication"
        // callbacks to the page. 1407 delivers a pending flag and 1420 closes the activity. 1412
        // uploads a recording, 1413 releases VoiceManager and 1427 reapplies title sizes. Other
        // codes are ignored. The disposable is kept for onDestroy.
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java)
            .subscribe { tag: EventTag ->
                when (tag.code) {
                    1405 -> this.webManager.sendCallback("login")
                    1406 -> this.webManager
                        .sendCallback("authentication")
                    1407 -> WebViewState.deliverPendingFlag()
                    1420 -> this.finish()

                    1412 -> {
                        // This branch acts only while webManager reports a recording. The
                        // recording flag is cleared once the upload starts, so a repeated event
                        // does not upload again.
                        if (this.webManager.isRecording()) {
                            this.showLoading(null)
                            // Handler() with no argument binds to the looper of the thread
                            // delivering the event. The file is read after 1000 ms.
                            Handler().postDelayed({
                                // The event's tag object carries the saved file path, which is
                                // converted to a string with a null-safe default.
                                val saveAdress = NullSafeDefaults.orEmptyString(tag.tag.toString())
                                val fileSize_result = FileSaveUtil.getFileSize(saveAdress, 3)
                                // A size above 40, in the unit chosen by argument 3, is rejected
                                // and loading is hidden. Otherwise loading stays visible until the
                                // upload observer hides it.
                                if (fileSize_result > 40) {
                                    ToastUtil2.show(this.appContext,
                                        getString(com.syvara.community.R.string.upload_file_out_size))
                                    this.hideLoading()
                                } else {
                                    val file = File(saveAdress)
                                    this.getViewModel().uploadFile(file, "")
                                    webManager.setRecording(false)
                                }
                            }, 1000)
                        }
                    }

                    1413 -> {
                        VoiceManager.release()
                    }

                    1427 -> {
                        this.applyTitleStyle()
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * The observer handles two cases. A null result sends whatever is buffered, which may be an
     * empty list. Rows are first appended and then sent. Both paths end in sendUploadInfos, which
     * hides the loading indicator.
     */
    private fun observeUploadResult() {
        this.getViewModel()
            .resultLiveData
            .observeForever(Observer { upLoadInfoBean: Upload.UploadBean? ->
                if (upLoadInfoBean == null) {
                    this.sendUploadInfos()
                } else {
                    this.appendUploadInfos(upLoadInfoBean.rows)
                }
            }.also { uploadObserver = it })
    }

    /**
     * Example: a row with key "k1" and url "x/a.jpg" becomes fileKey "k1", filePath "x/a.jpg" and
     * fileType from getFileType("x/a.jpg"). A null key or url becomes the default string.
     */
    private fun appendUploadInfos(list: List<Upload.UpLoadInfoBean>) {
        val infoList = this.getMapList()
        val transformedList = list.map {
            mapOf(
                "fileKey" to NullSafeDefaults.orEmptyString(it.key),
                "filePath" to NullSafeDefaults.orEmptyString(it.url),
                "fileType" to FileSaveUtil.getFileType(NullSafeDefaults.orEmptyString(it.url))
            )
        }
        infoList.addAll(transformedList)
        this.sendUploadInfos()
    }


    /**
     * The buffer is delivered first and then cleared, so each delivery holds only the results of
     * one upload response.
     */
    private fun sendUploadInfos() {
        WebViewState.deliverList(this.getMapList())
        this.getMapList().clear()
        this.hideLoading()
    }

    /**
     * Back navigation is left to webManager.goBackOrExit instead of the default activity
     * behaviour.
     */
    override fun onBackPressed() {
        this.webManager.goBackOrExit()
    }

    /**
     * Single-path picks are not acted on; only onPhotosPicked handles picked files.
     */
    override fun onPhotoPicked(path: String) {
    }

    /**
     * Choosing the upload path: a null or empty list only hides loading. A "video" mediaType
     * compresses only the first path, and "image" uploads them all. Otherwise several paths are
     * uploaded without checking for video, and a single path goes through PickerMode.isVideo.
     * Example: no mediaType and one video path leads to compressAndUpload.
     */
    override fun onPhotosPicked(userCancel: Boolean, list: List<String>?) {
        val normalizedPaths = list ?: arrayListOf()
        if (normalizedPaths.isEmpty()) {
            this.hideLoading()
            return
        }

        when (WebViewState.mediaType) {
            "video" -> {
                this.compressAndUpload(normalizedPaths[0])
                return
            }
            "image" -> {
                this.uploadFiles(normalizedPaths)
                return
            }
        }

        if (normalizedPaths.size > 1) {
            this.uploadFiles(normalizedPaths)
            return
        }

        val firstPath = normalizedPaths[0]
        if (PickerMode.isVideo(firstPath)) {
            this.compressAndUpload(firstPath)
        } else {
            this.uploadFiles(listOf(firstPath))
        }
    }

    /**
     * Only RESULT_OK with non-null data is processed; any other result answers the pending file
     * request with null. In every case the callback is then cleared and any open popup is
     * dismissed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == fileChooserRequestCode) {
                filePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        resultCode,
                        data
                    )
                )
            } else if (requestCode == cameraRequestCode) {
                // The camera activity returns a plain file path, which is wrapped as a one-element
                // Uri array for the WebView.
                filePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(File(data.getStringExtra("image_path")))))
            } else if (requestCode == videoRequestCode) {
                filePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        resultCode,
                        data
                    )
                )
            } else if (requestCode == 1201) {
                // The "image_path" extra is uploaded as a single file through the same size check
                // as picked images.
                val imagePath = data.getStringExtra("image_path")
                this.uploadFiles(listOf(imagePath))
            } else if (requestCode == 1260) {
                // A mediaType of 0 compresses and uploads the "videoExtra" path, and 1 asks the
                // user to record again. Any other value, including the default -1, does nothing.
                val type = data.getIntExtra("mediaType", -1)
                if (type == 0) {
                    val video_path = data.getStringExtra("videoExtra")
                    this.compressAndUpload(video_path)
                } else if (type == 1) {
                    ToastUtil2.show(this, "请重新录制视频")
                }
            } else if (requestCode == 1660) {
                // A mediaType of 0 compresses the "videoExtra" video, and 1 uploads the "imgExtra"
                // image. Other values are ignored.
                val pictureType = data.getIntExtra("mediaType", -1)
                if (pictureType == 0) {
                    val videoPath = data.getStringExtra("videoExtra")
                    this.compressAndUpload(videoPath)
                } else if (pictureType == 1) {
                    val photoPath = data.getStringExtra("imgExtra")
                    this.uploadFiles(listOf(photoPath))
                }
            } else if (requestCode == 1234) {
                // A scan result that is a URL is opened through AppNavigator. Any other text, such
                // as "ABC", is wrapped as a JSON object {"path":"ABC"} and delivered to the page.
                val scanResult = data.getStringExtra("scan_result")
                if (null != scanResult) {
                    LogUtils.debug("lal-扫描二维码的结果" + scanResult)
                    if (UrlUtils.isUrl(scanResult)) {
                        AppNavigator.handleUrl(scanResult)
                    } else {
                        val map: Map<String, String> = mapOf("path" to scanResult)
                        WebViewState.deliver(JsonUtils.parseMapToJson(map))
                    }
                }
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        // The callback is cleared for every request code, so the next onShowFileChooser starts
        // with no stale callback.
        filePathCallback = null
        if (getVideoPopup().isShowing)
            getVideoPopup().dismiss()
        if (selectPhotoFormFilePop.isShowing)
            selectPhotoFormFilePop.dismiss()

    }

    /**
     * MediaStore quality 0 selects low-quality capture. The duration limit is given in seconds, so
     * recording stops at 120 seconds.
     */
    private fun launchVideoCapture() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120)
        startActivityForResult(intent, videoRequestCode)
    }

    /**
     * An empty list does nothing. A single oversized file rejects the whole batch with a toast.
     * Otherwise loading is shown and the paths are uploaded under WebViewState.key.
     */
    private fun uploadFiles(filePathList: List<String>) {
        if (filePathList.isEmpty()) return
        if (this.hasOversizedFile(filePathList)) {
            ToastUtil2.show(this.appContext, getString(com.syvara.community.R.string.upload_file_out_size))
            return
        }
        this.showLoading(null)
        this.getViewModel().uploadFiles(filePathList, WebViewState.key)
    }

    /**
     * Returns at the first file whose size exceeds 40, in the unit chosen by argument 3.
     */
    private fun hasOversizedFile(filePathList: List<String>): Boolean {
        for (filePath in filePathList) {
            if (FileUtil.getFileOrFilesSize(filePath, 3) > 40) {
                return true
            }
        }
        return false
    }

    /**
     * Progress text truncates the percentage, so 42.7 shows as "42%". A compressed file larger
     * than 120, in the unit chosen by argument 3, is rejected. Otherwise it is uploaded with an
     * empty key, and loading stays visible until the result observer hides it. onError hides
     * loading.
     */
    private fun compressAndUpload(videoPath: String) {
        VideoCompressor.compressVideo(videoPath, object : CompressListener {
            override fun onStart() {
                this@MyWebViewActivity.showLoading("开始压缩")
            }

            override fun onSuccess(file: File) {
                val size = FileUtil.getFileOrFilesSize(file.absolutePath, 3)
                LogUtils.debug("lal-压缩完视频大小->$size")
                if (size > 120) {
                    ToastUtil2.show(this@MyWebViewActivity.appContext, "视频过大，无法上传")
                    this@MyWebViewActivity.hideLoading()
                } else {
                    this@MyWebViewActivity.updateLoadingText("上传中...")
                    this@MyWebViewActivity.getViewModel().uploadFile(file, "")
                }
            }

            override fun onError() {
                this@MyWebViewActivity.hideLoading()
                ToastUtil2.show(this@MyWebViewActivity.appContext, "视频压缩失败,上传失败...")
            }

            override fun onProgress(percent: Float) {
                this@MyWebViewActivity.updateLoadingText("压缩:" + percent.toInt() + "%")
            }
        })
    }


    /**
     * The forever observer must be removed explicitly, because LiveData keeps a strong reference
     * to it and through it to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.lifecycle.removeObserver(this.webManager)
        eventDisposable?.dispose()
        uploadObserver?.let { this.getViewModel().resultLiveData.removeObserver(it) }
    }

    /**
     * Called from initData and on event 1427, so the title size follows later style changes.
     */
    private fun applyTitleStyle() {
        StyleApplier.applyPrimaryTitleSize(this.findViewById(com.elvitra.maitang.R.id.tv_web_top_title))
        (this.findViewById<TextView>(com.elvitra.maitang.R.id.tv_web_title)).let { StyleApplier.applyPrimaryTitleSize(it) }
    }

    inner class FileChooserChromeClient : WebChromeClient() {
        @SuppressLint("CheckResult")
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            // The callback and params are stored before a popup opens, because the answer comes
            // later from a popup callback or from onActivityResult.
            this@MyWebViewActivity.filePathCallback = filePathCallback
            this@MyWebViewActivity.fileParams = fileChooserParams
            var acceptsVideo = 0

            if (fileChooserParams?.acceptTypes?.isNotEmpty() == true) {
                fileChooserParams.acceptTypes.forEach {
                    if (it.contains("video"))
                        acceptsVideo++
                }
            }
            if (acceptsVideo > 0) {
                this@MyWebViewActivity.getVideoPopup().showAtBottom(findViewById(android.R.id.content))
            } else {

                this@MyWebViewActivity.selectPhotoFormFilePop.showAtBottom(findViewById(android.R.id.content))
            }

            // Returning true tells the WebView this request is handled and that the callback will
            // be called later.
            return true
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            this@MyWebViewActivity.findViewById<TextView>(com.elvitra.maitang.R.id.tv_web_title).text =
                title
            this@MyWebViewActivity.findViewById<TextView>(com.elvitra.maitang.R.id.tv_web_top_title).text =
                title
            // On pages from one particular host, either of two specific titles logs the user out
            // to the login screen with a token-expired toast.
            if (view?.url?.contains("n.weimob.com") == true && (title == "未设置登录回调" || title == "手机验证登录")) {
                AppNavigator.logoutToLogin(this@MyWebViewActivity)
                Toast.makeText(this@MyWebViewActivity, "token过期，请重新登录", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            val clRoot =
                this@MyWebViewActivity.findViewById<LinearLayout>(com.elvitra.maitang.R.id.cl_web_root)
            // Each progress value is forwarded with the root layout, so WebToolbarStyler can
            // update the page chrome.
            WebToolbarStyler.updateProgress(newProgress, clRoot)
        }

        @SuppressLint("CheckResult")
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?,
        ) {
            // Only "allow" requests the coarse and fine location runtime permissions and passes
            // the grant result on. Refusing, cancelling or an error all deny. The retain argument
            // is false, so the WebView asks again next time.
            AlertDialog.Builder(this@MyWebViewActivity)
                .setMessage("${origin.orEmpty()} 请求获取您的位置信息")
                .setPositiveButton("允许") { _, _ ->
                    RxPermissions(this@MyWebViewActivity).request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ).subscribe({ granted: Boolean ->
                        callback?.invoke(origin, granted, false)
                    }, {
                        callback?.invoke(origin, false, false)
                    })
                }
                .setNegativeButton("拒绝") { _, _ ->
                    callback?.invoke(origin, false, false)
                }
                .setOnCancelListener {
                    callback?.invoke(origin, false, false)
                }
                .show()
        }
    }


    /**
     * A consumer that ignores the Boolean it receives.
     */
    class PermissionIgnoreConsumer : Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(aBoolean: Boolean) {

        }
    }

    /**
     * These getters return the lazy fields, so the first call to each one creates its object.
     */
    private fun getWebHostAdapter(): WebViewHost {
        return mIWeb
    }

    private fun getMapList(): ArrayList<Map<String, String>> {
        return mMapList
    }

    private fun getViewModel(): UploadViewModel {
        return mViewModel
    }

    private fun getVideoPopup(): SelectVideoFormFilePop {
        return selectVideoFormFilePop
    }

    private fun getSharePopup(): SharePopup {
        return shareLinkPop
    }

    /**
     * WebHostAdapter gives WebManager fixed answers: refreshing and page loading are always true
     * and error is always false. getPhotoPicker and getBaseActivity both return this activity.
     */
    inner class WebHostAdapter : WebViewHost {
        override fun isRefreshing(): Boolean {
            return true
        }

        override fun isPageLoading(): Boolean {
            return true
        }

        override fun isShowingError(): Boolean {
            return false
        }

        override fun getView(): LinearLayout {
            return this@MyWebViewActivity.findViewById<LinearLayout>(R.id.cl_web_root)
        }

        override fun getPhotoPicker(): MyWebViewActivity {
            return this@MyWebViewActivity

        }

        override fun getBaseActivity(): MyWebViewActivity {
            return this@MyWebViewActivity
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Ids are looked up once and then served from the map. A lookup that finds nothing stores
     * null, so the next call runs findViewById again.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }
}
