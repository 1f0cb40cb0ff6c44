/*
 * Drives the main screen through a MainView. On init it logs in to IM, shows the startup dialogs
 * and installs the bottom tabs; later it opens the upgrade screen, compresses and uploads videos,
 * and forwards tab and back-press requests. Dialog and tab work goes to one lazily created
 * MainDialogHandle and one MainTabHandle, so every tab call shares the same handle and the same
 * fragments. During a video job the screen stays on and a loading view is shown from the start of
 * compression until success or failure.
 */
package com.elvitra.maitang.module.main

import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.ToastUtil2
import com.syvara.core.utils.AppUtils
import com.elvitra.app.upgrade.UpgradeAppActivity
import com.elvitra.maitang.data.bean.UpDateBean
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.module.webview.headstyle.VideoCompressor.CompressListener
import com.elvitra.maitang.module.webview.headstyle.VideoCompressor
import com.elvitra.maitang.util.VersionUtil
import com.tencent.qcloud.tim.uikit.utils.FileUtil
import java.io.File

/**
 * 首页管理类：负责初始化、版本更新、视频压缩上传、底部导航设置与切换
 */
class MainManager constructor(private val mainView: MainView) : LifecycleObserver {
    private val dialogHandle by lazy { MainDialogHandle(mainView) }
    private val tabHandle by lazy { MainTabHandle(mainView) }
    fun init() {
        // init must run before the select and refresh methods, because setupTabs is where the tab
        // items and their select listener are installed.
        registerMessageListener()
        showStartupDialogs()
        setupTabs()
    }

    private fun registerMessageListener() {
        IMManager.get().login(object : IMManager.LoginListener {
            override fun onLoginSuccess() {
            }

            override fun error(msg: String) {
            }
        })
    }

    /**
     * 版本更新
     */
    fun checkAppUpdate(bean: UpDateBean?) {
        // Loading is hidden first, so it goes away even when bean is null and nothing else
        // happens.
        mainView.hideLoading()
        if (bean == null) return
        try {
            // The version name's digits make the number compared with the versionCode ("1.2.0" is 120).
            val newVersion = VersionUtil.formatVersionCode(bean.version).toInt()
            // For example, an installed versionCode of 120 and a server version that formats to
            // 130 opens the upgrade screen, while 120 or lower does nothing. A version that fails
            // to convert ends in the catch and is only logged.
            if (newVersion > AppUtils.getVersionCode(mainView.activity)) {
                // The update counts as forced only when forceUpdate equals 1. A null URL or
                // description is passed on as an empty string.
                UpgradeAppActivity.start(
                    mainView.activity,
                    bean.androidDownloadUrl ?: "",
                    "V${bean.version}",
                    bean.description ?: "",
                    (bean.forceUpdate == 1)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("lal-升级转化失败")
        }
    }

    /**
     * 视频压缩
     */
    fun compressAndUploadVideo(path: String) {
        VideoCompressor.compressVideo(path, object : CompressListener {
            override fun onStart() {
                // Both onSuccess and onError clear this keep-screen-on flag again.
                mainView.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                mainView.showLoading("开始压缩")
            }

            override fun onSuccess(file: File) {
                val fileSize = FileUtil.getFileOrFilesSize(file.absolutePath, 3)
                LogUtils.log("lal-压缩完视频大小->${fileSize}")
                mainView.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // Output above 120 stops here with a toast and hides the loading view. Otherwise
                // loading stays visible with new text while uploadVideoFiles runs.
                if (fileSize > 120) {
                    ToastUtil2.show(mainView.activity, "视频过大，无法上传")
                    mainView.hideLoading()
                    return
                }
                mainView.updateLoadingText("上传中...")
                mainView.uploadVideoFiles(listOf(file.absolutePath))
            }

            override fun onError() {
                mainView.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                mainView.hideLoading()
                ToastUtil2.show(mainView.activity, "视频压缩失败,上传失败...")
            }

            override fun onProgress(percent: Float) {
                // toInt truncates, so 45.7 is shown as 压缩:45%.
                mainView.updateLoadingText("压缩:${percent.toInt()}%")
            }
        })
    }

    /**
     * 刷新Tab项
     */
    fun refreshTabs() {
        tabHandle.refreshTabTexts()
    }

    fun selectTab(index: Int) {
        tabHandle.switchToTab(index)
    }

    /**
     * 默认选中【社区】
     */
    fun selectCommunityTab() {
        tabHandle.selectCommunityTab()
    }

    /**
     * 显示消息提示
     */
    fun showUnreadHint() {
        tabHandle.showUnreadHint()
    }

    /**
     * 默认选中【优选】
     */
    fun selectWmyTab() {
        tabHandle.selectWmyTab()
    }

    fun resetToCommunityTab() {
        tabHandle.resetToCommunityTab()
    }

    fun selectMineTab() {
        tabHandle.selectMineTab()
    }

    fun selectSquareTab() {
        tabHandle.selectSquareTab()
    }

    /**
     * 底部TAB切换
     */
    private fun setupTabs() {
        tabHandle.setupTabs()
    }

    private fun showStartupDialogs() {
        dialogHandle.showNoNetworkDialog()
        dialogHandle.showPrivacyDialog()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun downResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun downPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun downDestroy() {
    }

    /**
     * This is true only when the tab at index 2 is current and its web fragment handles the back
     * press.
     */
    fun handleBackPress() : Boolean = tabHandle.canGoBackInWeb()
}
