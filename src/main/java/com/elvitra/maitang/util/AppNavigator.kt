/*
 * Sends the user to in-app screens, starting from a URL string or a direct call. URLs are made
 * absolute against the base URL and their query flags are read. Each then goes to the live page,
 * the login screen or one of two web view screens. Most methods start their screen from the
 * activity on top of ActivityStack, so a current activity must exist when they run. Methods that
 * need runtime permissions request them through RxPermissions and pass the granted flag to a small
 * Consumer class, which starts its screen only on true. logoutToLogin and openMainTab both end the
 * session by logging out of IM and clearing UserPrefs.
 */
package com.elvitra.maitang.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.app.base.ContainerActivity
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.config.LibraryConfig
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.photo.photopicker.PhotoPickerBuilder
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.photo.photopicker.camera.CameraActivity
import com.syvara.core.scan.view.ScanCodeActivity
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.Dialog.CoverDialog
import com.elvitra.maitang.Dialog.DialogContainerActivity
import com.elvitra.maitang.scan.ScanResultFragment
import com.elvitra.maitang.patrol.ui.PatrolFragment
import com.elvitra.maitang.patrol.ui.RunningFragment
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.live.ui.LiveConfigFragment
import com.elvitra.maitang.module.community.ui.MoreMenuActivity
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.splash.SplashActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.module.webview.WebViewActivity
import com.elvitra.maitang.video.PlayVideoActivity
import com.hogolife.base.mediarecord.VideoRecordActivity
import io.reactivex.functions.Consumer
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 简单的客户端路由分发
 */
object AppNavigator {


    /**
     * 处理url跳转
     */
    fun handleUrl(urlStr: String) {

        // An empty string returns at once and opens nothing.
        if (TextUtils.isEmpty(urlStr)) return
        var url = urlStr
        // Any string not starting with "http", including ones like "live?activityPrimaryKey=7", is
        // treated as relative and prefixed with the base URL, so the query flags below can be read
        // from a full URI.
        if (!url.startsWith("http")) {//相对路径以baseUrl拼接
            url = ApiUrls.getBaseUrl() + url
        }
        val parse = Uri.parse(url)
        val layout = parse.getQueryParameter("layout")
        val needLogin = parse.getBooleanQueryParameter("needLogin", false)
        val needHandle = parse.getBooleanQueryParameter("needHandle", false)
        val activityPrimaryKey = parse.getQueryParameter("activityPrimaryKey")
        // The live check looks at the original string, not the prefixed one. So
        // "live?activityPrimaryKey=7" calls openLive("7"). A "live" URL without the key falls
        // through to the web view branches.
        if (urlStr.startsWith("live") && activityPrimaryKey != null) {
            openLive(activityPrimaryKey)
            return
        }
        // The login check runs before the layout check, so a page with needLogin=true is never
        // opened for a logged-out user. logoutToLogin also clears the stored session before it
        // shows the login screen.
        if (needLogin && !UserPrefs.isLogin) {
            val topActivity = ActivityStack.getInstance().currentActivity()
            logoutToLogin(topActivity)
            return
        }
        // Only an exact layout=default goes to WebViewActivity. A missing or different layout
        // value opens MyWebViewActivity.
        if (layout != null && layout == "default") {
            openWebViewWithMain(url)
            return
        }
        openWebView(url)
    }

    /**
     * 根据url路由，返回值为是否要走h5的统一处理方法
     */
    fun routeUrl(urlStr: String): Boolean {
        // Runs the same checks in the same order as handleUrl. It returns true only when
        // needHandle=true, and in that case it opens nothing itself; every other path opens a
        // screen and returns false.
        if (TextUtils.isEmpty(urlStr)) return false
        var url = urlStr
        if (!url.startsWith("http")) {//相对路径以baseUrl拼接
            url = ApiUrls.getBaseUrl() + url
        }
        val parse = Uri.parse(url)
        val layout = parse.getQueryParameter("layout")
        val needLogin = parse.getBooleanQueryParameter("needLogin", false)
        val needHandle = parse.getBooleanQueryParameter("needHandle", false)
        val activityPrimaryKey = parse.getQueryParameter("activityPrimaryKey")
        if (urlStr.startsWith("live") && activityPrimaryKey != null) {
            openLive(activityPrimaryKey)
            return false
        }
        if (needLogin && !UserPrefs.isLogin) {
            val topActivity = ActivityStack.getInstance().currentActivity()
            logoutToLogin(topActivity)
            return false
        }
        // needHandle is read after the live and login checks. A live URL or a gated URL with a
        // logged-out user therefore returns false even when needHandle=true.
        if (needHandle) {
            return true
        }
        if (layout != null && layout == "default") {
            openWebViewWithMain(url)
            return false
        }
        openWebView(url)
        return false
    }

    /**
     * 跳转web页面
     */
    private fun openWebView(url: String) {
        // The extra key here is "url", while openWebViewWithMain uses "URL". Each key must match
        // the activity that reads it.
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivity<MyWebViewActivity>(
            "url" to url
        )
    }

    /**
     * 跳转web页面，并告知是否已有主页
     */
    private fun openWebViewWithMain(url: String) {
        val topActivity = ActivityStack.getInstance().currentActivity()
        // hasMain reports whether a MainActivity instance is in the stack when the web page opens.
        val hasMain = ActivityStack.getInstance().hasActivity(MainActivity::class.java)
        topActivity.startActivity<WebViewActivity>(
            "URL" to url,
            "hasMain" to hasMain
        )
    }

    /**
     * 播放视频
     */
    fun playVideo(url: String) {
        // The URL goes to PlayVideoActivity unchanged, under "play_url".
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivity<PlayVideoActivity>(
            "play_url" to url
        )
    }

    /**
     * 开始录制视频
     */
    @SuppressLint("CheckResult")
    fun startVideoRecord(activity: Activity, code: Int) {
        // RxPermissions emits one Boolean for the three permissions together, true only if all are
        // granted.
        val rxPermissions = com.tbruyelle.rxpermissions2.RxPermissions(activity)
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe(VideoRecordPermissionCallback<Any?>(activity, code))
    }

    /**
     * 开始录制视频
     */
    private class VideoRecordPermissionCallback<T>(private val activity: Activity, private val code: Int) :
        Consumer<Boolean> {
        /**
         * On false nothing happens and the user gets no message. On true, the result comes back to
         * the given activity with the caller's request code.
         */
        override fun accept(has: Boolean) {
            if (has) {
                activity.startActivityForResult(
                    Intent(activity, VideoRecordActivity::class.java),
                    code
                )
            }
        }
    }

    /**
     * 按规定打开相机
     */
    @SuppressLint("CheckResult")
    fun openCamera(activity: Activity, hasAlum: Boolean = false) {
        // Only camera and storage permissions are requested here. hasAlum is passed on as the
        // "has_album" extra.
        val rxPermissions = com.tbruyelle.rxpermissions2.RxPermissions(activity)
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe(CameraPermissionCallback<Any?>(activity, hasAlum))
    }

    /**
     * 按规定打开相机
     */
    private class CameraPermissionCallback<T>(private val activity: Activity, private val hasAlum: Boolean) :
        Consumer<Boolean> {
        override fun accept(has: Boolean) {
            if (has) {
                // The result reaches this activity's onActivityResult under the fixed request code
                // 1201, which the caller must match. need_edit is always false.
                activity.startActivityForResult(Intent(activity, (CameraActivity::class.java)).apply {
                    putExtra("need_edit", false)
                    putExtra("has_album", hasAlum)
                }, 1201)

            }
        }
    }

    /**
     * Requests read and write storage, then opens the picker with at most count items, handing
     * results to listener.
     */
    @SuppressLint("CheckResult")
    fun pickPhotos(activity: Activity, listener: OnPickerResultListener, count: Int) {
        val rxPermissions = com.tbruyelle.rxpermissions2.RxPermissions(activity)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

            .subscribe(PhotoPickerCallback<Any?>(count, activity, listener))

    }

    /**
     * Runs the picker only when both storage permissions are granted. A denial is ignored without
     * notice.
     */
    private class PhotoPickerCallback<T>(
        private val count: Int,
        private val activity: Activity,
        private val listener: OnPickerResultListener
    ) :
        Consumer<Boolean> {
        override fun accept(has: Boolean) {
            if (has) {
                // The camera entry is hidden and preview is on. The only difference from
                // PhotoPickerAltCallback is selectImageType instead of selectAllType.
                PhotoPickerBuilder.createInstance().apply {
                    maxCount = count;
                    isShowCamera = false;
                    isUseSystemCamera = false;
                    isPreviewEnabled = true;
                    selectImageType(true)
                }.startPicker(activity, listener)
            }
        }


    }

    /**
     * Same permissions and limits as pickPhotos, but through PhotoPickerAltCallback, which calls
     * selectAllType.
     */
    @SuppressLint("CheckResult")
    fun pickPhotosAlt(activity: Activity, listener: OnPickerResultListener, count: Int) {
        val rxPermissions = com.tbruyelle.rxpermissions2.RxPermissions(activity)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

            .subscribe(PhotoPickerAltCallback<Any?>(count, activity, listener))

    }

    private class PhotoPickerAltCallback<T>(
        private val count: Int,
        private val activity: Activity,
        private val listener: OnPickerResultListener
    ) :
        Consumer<Boolean> {
        override fun accept(has: Boolean) {
            if (has) {
                PhotoPickerBuilder.createInstance().apply {
                    maxCount = count;
                    isShowCamera = false;
                    isUseSystemCamera = false;
                    isPreviewEnabled = true;
                    // This call is the one setting that differs from PhotoPickerCallback.
                    selectAllType(true)
                }.startPicker(activity, listener)
            }
        }


    }

    /**
     * 扫码界面
     */
    fun openScanCode() {
        // The scan result goes to the top activity's onActivityResult with request code 1234.
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivityForResult<ScanCodeActivity>(
            1234
        )
    }

    /**
     * 扫码获取结果界面
     */
    fun scanCodeForResult(fragment: BaseFragment) {
        val requireActivity = fragment.requireActivity()
        val intent = requireActivity.intentFor<ScanCodeActivity>(
        )
        // Started from the fragment, so the result comes to the fragment's onActivityResult. It
        // uses the same code 1234 as openScanCode.
        fragment.startActivityForResult(intent, 1234)
    }

    /**
     * 在浏览器内打开外链
     */
    fun openInBrowser(url: String) {
        val topActivity = ActivityStack.getInstance().currentActivity()
        val intent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        // Wrapping the intent in a chooser with an empty title makes the system show the app
        // picker instead of opening a default browser.
        topActivity.startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * 跳转直播
     * @param key
     */
    fun openLive(key: String) {
        // A logged-out user is sent straight to LoginActivity, without the session clearing that
        // logoutToLogin does.
        if (!UserPrefs.isLogin) {
            val topActivity = ActivityStack.getInstance().currentActivity()
            topActivity.startActivity<LoginActivity>(
                )
            return
        }
        val topActivity = ActivityStack.getInstance().currentActivity()
        // ContainerActivity gets the fragment class name plus a Bundle. Here the key is stored
        // under "activity_key" for LiveConfigFragment.
        topActivity.startActivity<ContainerActivity>(
            "fragment" to LiveConfigFragment::class.java.name,
            "bundle" to Bundle().apply {
                putString("activity_key", key)
            }
        )

    }

    /**
     * 跳转巡逻
     * @param key
     */
    fun openTask(key: String) {
        // Opens PatrolFragment with the key under "taskKey". openTaskById opens RunningFragment
        // with "taskId" instead.
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivity<ContainerActivity>(
            "fragment" to PatrolFragment::class.java.name,
            "bundle" to Bundle().apply {
                putString("taskKey", key)
            }
        )
    }

    /**
     * 显示封面弹窗
     */
    fun showCoverDialog(cover: String, clickUrl: String) {
        // No cover dialog is shown while the splash screen is on top. The top activity is read
        // again below, so the two reads could differ.
        if (ActivityStack.getInstance().currentActivity() is SplashActivity) {
            return
        }
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivity<DialogContainerActivity>(
            "fragment" to CoverDialog::class.java.name,
            "bundle" to bundleOf("coverPath" to cover, "clickUrl" to clickUrl)
        )
    }


    /**
     * 扫码后展示结果
     */
    fun showScanResultDialog(url: String) {
        // The scanned URL is passed as "scanUrl" to ScanResultFragment inside the dialog
        // container.
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivity<DialogContainerActivity>(
            "fragment" to ScanResultFragment::class.java.name,
            "bundle" to bundleOf("scanUrl" to url)
        )
    }

    /**
     * 打开指定任务
     */
    fun openTaskById(id: String) {
        // The id is passed under "taskId" to RunningFragment.
        val topActivity = ActivityStack.getInstance().currentActivity()
        topActivity.startActivity<ContainerActivity>(
            "fragment" to RunningFragment::class.java.name,
            "bundle" to Bundle().apply {
                putString("taskId", id)
            }

        )
    }

    /**
     *  底部tab改变
     */
    fun onTabChanged(index: Int) {

    }

    /**
     * 登出的跳转，回到登录页
     */
    fun logoutToLogin(context: Context) {
        // Logs out of IM first, then clears the stored session, then starts the login screen.
        // Activities already open stay in the back stack.
        IMManager.get().logout()

        UserPrefs.clearSession()
        context.startActivity<LoginActivity>()
    }

    /**
     * 打开更多菜单页
     */
    fun openMoreMenu(context: Context) {
        context.startActivity<MoreMenuActivity>()
    }

    /**
     * 回到主页
     */
    fun openMain(context: Context) {
        // Tab index 0 is the default tab.
        openMainTab(context, 0)
    }

    /**
     * 回到主页并指定tab
     */
    fun openMainTab(context: Context, mainTabIndex: Int) {
        // Posts an event with tag 1400 to RxBus before any teardown, while the current activities
        // are still alive to receive it.
        RxBus.getInstance().post(
            EventTag("", 1400)
        )
        IMManager.get().logout()
        UserPrefs.clearSession()
        // The session and app state are reset before all activities are finished. The fresh main
        // screen therefore starts from the reset state.
        AppInitializer.reset();
        ActivityStack.getInstance().finishAllActivity()
        // 主页在下，登录页在上
        val mainIntent = Intent(
            context, MainActivity::class.java
        )
        // MainActivity reads the tab from the "index" extra; for example, openMainTab(ctx, 2) puts
        // 2 there.
        mainIntent.putExtra("index", mainTabIndex)
        val loginIntent = Intent(
            context, LoginActivity::class.java
        )
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so it is set on the first intent only in that case.
        if (context is Activity) {

        } else {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // startActivities stacks the intents in array order, so the login screen is shown on top
        // and back leads to the main screen.
        context.startActivities(arrayOf(mainIntent, loginIntent))
    }

    /**
     * 忽略电池优化
     */
    fun ignoreBatteryOptimization() {
        // Every failure in the lookup or in starting Settings is caught and logged, so a call here
        // never throws.
        try {
            val libraryConfig = LibraryConfig.getInstance()
            // Uses the library's stored context rather than the top activity. That is why the
            // intent needs FLAG_ACTIVITY_NEW_TASK.
            val activity = libraryConfig.context
            val powerManager =
                activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Defaults to true so devices below Android M, which have no battery optimization API,
            // never see the prompt.
            var hasIgnored = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                //判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            }
            if (!hasIgnored) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                // The "package:" URI tells the settings screen which app to exempt, here this
                // app's own package.
                intent.data = Uri.parse("package:" + activity.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            // The stack trace and a log line are the only record of the failure.
            e.printStackTrace()
            LogUtils.e("lal->忽略电池优化失败")
        }
    }
}
