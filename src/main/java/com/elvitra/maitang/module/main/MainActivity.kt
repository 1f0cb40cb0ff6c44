/*
 * Hosts the main screen, a bottom tab bar whose selections go to MainManager, which calls back
 * through TabCallbackImpl to swap fragments in fl_container. initData runs a fixed sequence: it
 * initializes the manager, subscribes to RxBus events, registers LiveData observers, checks for an
 * update, and then selects the tab given by the "index" extra. Each update response triggers a
 * notice query, and a non-empty notice list posts a system notification. Media from the picker,
 * the recorder and the scanner arrive through onActivityResult and onPhotosPicked, pass a
 * total-size check and are uploaded through UploadViewModel. Each upload result is delivered to
 * the WebViewState callback if one is set, otherwise it is stored as JSON in pendingUploadJson.
 */
package com.elvitra.maitang.module.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.PatternUtils
import com.syvara.core.utils.ToastUtil2 as ToastUtils
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.weight.BottomTabView
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.web.WebFragment
import com.elvitra.maitang.upload.UploadViewModel
import com.elvitra.maitang.upload.UploadViewModelFactory
import com.elvitra.maitang.util.ChannelNotifier
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.module.webview.ShopWebFragment
import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.elvitra.maitang.base.FragmentHost
import com.tencent.qcloud.tim.uikit.utils.FileUtil

class MainActivity : BaseActivity(), BottomTabView.OnTabItemSelectListener,
    OnPickerResultListener {

    /**
     * Both view models are scoped to this activity and created lazily on first use in initData.
     */
    private val myViewModel by lazy {
        ViewModelProvider(this, MineViewModelFactory())
            .get(MineViewModel::class.java)
    }
    private val uploadViewModel by lazy {
        ViewModelProvider(this, UploadViewModelFactory())
            .get(UploadViewModel::class.java)
    }
    /**
     * iMain is the MainView that MainManager drives; manager is built on first access with it, so
     * both exist once manager.init() runs.
     */
    private val iMain: TabCallbackImpl by lazy { TabCallbackImpl() }
    private val manager: MainManager by lazy { MainManager(iMain) }
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        manager.init()
        subscribeEvents()
        observeAll()
        setupViews()
        checkUpdate()
        // Tab selection runs last, after manager.init(); with no "index" extra, tab 0 is selected.
        val tabIndex = intent.getIntExtra("index", 0)
        onTabSelected(tabIndex)
    }

    private fun setupViews() {}

    /**
     * Holds the fragment last passed to switchFragment; while it is null, switchFragment adds the
     * fragment without hiding anything.
     */
    private var currentFragment: Fragment? = null
    private var lastBackPressTime: Long = 0
    /**
     * Set only by event 1405, and only while ShopWebFragment is showing.
     */
    private var pendingWebview: Boolean = false

    override fun onStart() {
        // Re-attach the web fragment when event 1405 flagged it
        if (pendingWebview && currentFragment is ShopWebFragment) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, currentFragment as ShopWebFragment)
                .commit()
        }
        super.onStart()
        // Cleared after every start, so the replace in onStart runs once per 1405 event.
        pendingWebview = false

    }

    private fun checkUpdate() {
        myViewModel.checkUpdate()
    }

    private fun observeAll() {
        observeUploadResult()
        observeMessageNotice()
        observeUpdate()
    }

    private fun observeUpdate() {
        myViewModel.getUpdateData().observe(this) {
            // Each update response is handed to the manager and then triggers loadNotices, so the
            // notice query always follows the update check.
            manager.checkAppUpdate(it)
            loadNotices()
        }
    }

    private fun observeMessageNotice() {
        myViewModel.getMessageNoticeData().observe(this) {
            // A null response or empty rows posts nothing; a non-empty list posts one notification
            // however many notices it holds.
            if (it == null) return@observe
            val notices = NullSafeDefaults.getList(it.rows)
            if (notices.isNotEmpty()) {
                // Post a system notification that opens the notice list
                val myNotif = ChannelNotifier("通知", "您有新的通知消息", 3)
                myNotif.send(
                    Intent(appContext, MyWebViewActivity::class.java)
                        .putExtra("url", ApiUrls.getCommonMessageListUrl("notice"))
                )
            }
        }
    }

    /**
     * The suffix match is case-sensitive: "a.mp4" gives "video", "a.mp3" gives "audio", while
     * "a.MP4" or "a.mov" gives "image".
     */
    private fun mediaTypeOf(path: String): String {
        // Determine media type from the file extension
        return if (path.endsWith(".mp4")) "video"
        else if (path.endsWith(".mp3")) "audio"
        else "image"
    }

    private fun observeUploadResult() {
        uploadViewModel.resultLiveData.observe(this) {
            // Runs on every emission, null included, and hides the loading that uploadFiles shows.
            hideLoading()
            if (it != null) {
                // When no callback is registered, the rows go into the shared pendingUploadJson
                // string instead, replacing whatever an earlier result left there.
                if (WebViewState.callback != null) {
                    // A web view callback is registered: deliver key, path and type of each uploaded file
                    val results = NullSafeDefaults.getList(it.rows).map { item ->
                        mapOf(
                            "fileKey" to NullSafeDefaults.orEmptyString(item.key),
                            "filePath" to NullSafeDefaults.orEmptyString(item.url),
                            "fileType" to mediaTypeOf(NullSafeDefaults.orEmptyString(item.url))
                        )
                    }
                    WebViewState.deliverList(ArrayList(results))
                } else {
                    // Keep the upload result as JSON for later delivery
                    pendingUploadJson = JsonUtils.listToString(
                        NullSafeDefaults.getList(it.rows)
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances and outlasts activity
         * recreation.
         */
        var pendingUploadJson: String = ""
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        // Listens to every EventTag on the bus; codes missing from the when are ignored, and some
        // codes share an action, such as 1416 and 1430.
        val disposable = RxBus.getInstance()
            .toObservable(EventTag::class.java)
            .subscribe { event ->
                when (event.code) {
                    1400 -> manager.selectCommunityTab()
                    1401 -> loadNotices()
                    1405 -> {
                        if (currentFragment is ShopWebFragment) {
                            pendingWebview = true
                        }
                    }
                    1414 -> manager.showUnreadHint()
                    1416 -> manager.selectWmyTab()
                    1418 -> manager.selectMineTab()
                    1424 -> manager.selectSquareTab()
                    1427 -> manager.refreshTabs()
                    1428 -> manager.resetToCommunityTab()
                    1429 -> manager.selectSquareTab()
                    1430 -> manager.selectWmyTab()
                    1431 -> manager.selectMineTab()
                }
            }
        // Disposing on ON_DESTROY stops the bus from calling into a destroyed activity.
        lifecycle.addObserver(LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
    }

    private fun loadNotices() {
        myViewModel.loadMessageNotices()
    }

    private fun reportTab(s: String) {
        myViewModel.reportTabView(s)
    }

    override fun onTabSelected(position: Int) {
        manager.selectTab(position)
    }

    /**
     * Has four cases: the first fragment is simply added; a fragment not yet added is added while
     * the current one is hidden; an added ShopWebFragment is re-placed, and replace removes the
     * other fragments in the container; any other added fragment is only shown.
     * commitAllowingStateLoss lets the switch commit even after state is saved.
     */
    private fun switchFragment(f: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            if (!f.isAdded) {
                ft.hide(currentFragment!!).add(R.id.fl_container, f)
            } else {
                if (f is ShopWebFragment) {
                    ft.hide(currentFragment!!).replace(R.id.fl_container, f).show(f)
                } else {
                    ft.hide(currentFragment!!).show(f)
                }
            }
        } else {
            ft.add(R.id.fl_container, f)
        }
        ft.commitAllowingStateLoss()
        currentFragment = f
    }

    override fun onBackPressed() {
        // The manager gets first claim on the back press; exit handling runs only when it returns
        // false.
        if (manager.handleBackPress()) return
        val now = System.currentTimeMillis()
        // Two presses within 1000 ms send the task to the background: a press at 5000 shows the
        // toast, a second at 5800 (800 ms later) exits, while one at 6200 (1200 ms) shows the
        // toast again.
        if (now - lastBackPressTime > 1000L) {
            ToastUtils.show(appContext, R.string.re_press_exit)
            lastBackPressTime = now
        } else {
            try {
                ToastUtils.cancel()
                moveTaskToBack(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The check is on the sum of all files, not each file: three files of 15 in the units from
     * mode 3 total 45, which is over 40 and rejects the whole selection.
     */
    private fun hasOversizedFile(path: List<String>): Boolean {
        var totalMb = 0.0
        for (p in path) {
            totalMb += FileUtil.getFileOrFilesSize(p, 3)
        }
        if (totalMb > 40) {
            ToastUtils.show(appContext, "选择文件过大")
            return true
        }
        return false
    }

    /**
     * Empty or oversized selections return before showLoading, so loading is shown only when an
     * upload really starts.
     */
    private fun uploadFiles(list: List<String>) {
        if (list.isEmpty()) return
        if (hasOversizedFile(list)) return
        showLoading(null)
        uploadViewModel.upload(list.toMutableList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) return

        when (requestCode) {
            1201 -> {
                val img = data.getStringExtra("image_path")
                // The "open_album" value opens the picker for up to 9 items, and its results come
                // back through onPhotosPicked.
                if (img == "open_album") {
                    AppNavigator.pickPhotos(this, this, 9)
                } else {
                    uploadFiles(listOf(img))
                }
            }
            1260 -> {
                // A missing mediaType reads as -1 and matches no branch; here a mediaType of 1
                // asks the user to record again.
                val mediaType = data.getIntExtra("mediaType", -1)
                when (mediaType) {
                    0 -> manager.compressAndUploadVideo(data.getStringExtra("videoExtra"))
                    1 -> ToastUtils.show(this, "请重新录制视频")
                }
            }
            1661 -> {
                // Unlike 1260, a mediaType of 1 here uploads the image in imgExtra.
                val mediaType = data.getIntExtra("mediaType", -1)
                when (mediaType) {
                    0 -> manager.compressAndUploadVideo(data.getStringExtra("videoExtra"))
                    1 -> uploadFiles(mutableListOf(data.getStringExtra("imgExtra")))
                }
            }
            1234 -> {
                val result = data.getStringExtra("scan_result")
                // Empty or null scan results stop here; a result that matches PatternUtils goes to
                // the dialog and goes no further.
                if (TextUtils.isEmpty(result)) return
                LogUtils.log("lal-扫描二维码的结果" + result)
                if (PatternUtils.matches(result)) {
                    AppNavigator.showScanResultDialog(result)
                    return
                }
                // Otherwise hand the scanned path to the neighbor page
                if (currentFragment is WebFragment) {
                    // The result is wrapped as a JSON object under the key "path" and sent only
                    // when a WebFragment is current.
                    val path = JsonUtils.parseMapToJson(mapOf("path" to result))
                    (currentFragment as WebFragment).sendToBridage(path)
                }
            }
        }
    }

    /**
     * Single-photo callbacks are ignored; only onPhotosPicked acts on picker results.
     */
    override fun onPhotoPicked(path: String?) = Unit

    override fun onPhotosPicked(userCancel: Boolean, list: List<String>?) {
        val pathList = NullSafeDefaults.getList(list)
        // Only a lone video is compressed first; larger selections are uploaded as is even if they
        // contain videos, and a null list becomes empty and uploads nothing.
        if (pathList.size == 1 && mediaTypeOf(pathList[0]) == "video") {
            manager.compressAndUploadVideo(pathList[0])
        } else {
            uploadFiles(NullSafeDefaults.getList(list))
        }
    }

    /**
     * The view is looked up again on every access.
     */
    val mainLayout: ConstraintLayout
        get() = findViewById(com.elvitra.maitang.R.id.main_view)

    val activity: MainActivity
        get() = this

    /**
     * Serves as MainManager's window onto the activity, forwarding loading UI, uploads and reports
     * to the outer class and its view models.
     */
    inner class TabCallbackImpl : MainView {

        override val activity: MainActivity get() = this@MainActivity

        override val bottomTabView: BottomTabView
            get() = findViewById(com.elvitra.maitang.R.id.bottom_tab_view)

        override fun getTabSelectListener(): BottomTabView.OnTabItemSelectListener = this@MainActivity

        override fun reportAgreementConsent() {
            myViewModel.reportAgreementConsent()
        }

        override fun switchFragment(index: Int, fragment: FragmentHost) {
            val frag = fragment.getFragment()
            switchFragment(frag)
            // Indices 0 to 3 each report a tab name; any other index switches fragments without a
            // report.
            when (index) {
                0 -> reportTab("community")
                1 -> reportTab("square")
                2 -> reportTab("service")
                3 -> reportTab("myself")
            }
        }

        override fun showLoading(string: String) { this@MainActivity.showLoading(string) }

        override fun updateLoadingText(info: String) { this@MainActivity.updateLoadingText(info) }

        override fun hideLoading() { this@MainActivity.hideLoading() }

        fun showToast(string: String) { this@MainActivity.showToast(string) }

        /**
         * Skips uploadFiles' size check and showLoading; the result still reaches
         * observeUploadResult, which hides loading.
         */
        override fun uploadVideoFiles(list: List<String>) { uploadViewModel.upload(list.toMutableList()) }
    }
}
