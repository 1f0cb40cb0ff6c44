/*
 * Shows the installed version name and compares it with the latest version fetched through
 * MineViewModel. A check runs once on load and again whenever the logo, version text or status
 * text is tapped. Those taps set manualCheck, so the observer opens UpgradeAppActivity when a
 * newer build exists. Download listeners are registered in onResume and unregistered in onPause,
 * and onDestroy cancels the download and disposes the RxBus subscription.
 */
package com.elvitra.maitang.module.user.set.model

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseToolBarActivity
import com.syvara.core.app.manager.AppDownloadManager
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.AppUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.app.upgrade.UpgradeAppActivity
import com.elvitra.maitang.data.bean.UpDateBean
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.VersionUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_version.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class VersionInfoActivity : BaseToolBarActivity()  {

    private val downManger by lazy {
        AppDownloadManager(this@VersionInfoActivity)
    }

    private var disposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_version
    }

    override fun initViews() {

    }

    private val versionViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory())
            .get(MineViewModel::class.java)
    }

    /**
     * Stays false for the automatic check in initData, so a newer version then only changes the
     * label. Once any tap sets it, it stays true for the rest of the activity's life.
     */
    private var manualCheck = false

    override fun initData(savedInstanceState: Bundle?) {
        initToolbar(toolbar, "版本信息")
        hideToolbarLine()
        setTitleBold()
        tv_set_version.text = AppUtils.getVersionName(this)
        tv_set_agreement.onClick {
            openLink(ApiUrls.getReadAgreementUrl())
        }
        tv_set_privacy.onClick {
            openLink(ApiUrls.getReadAgreementUrl())
        }
        tv_set_about.onClick {

        }
        iv_logo.onClick {
            manualCheck = true
            versionViewModel.checkUpdate()
        }
        tv_set_version.onClick {
            manualCheck = true
            versionViewModel.checkUpdate()
        }
        tv_new_version.onClick {
            manualCheck = true
            versionViewModel.checkUpdate()
        }
        versionViewModel.checkUpdate()
        // The observer is attached after checkUpdate is called, but LiveData still delivers a
        // value posted earlier once the activity is started.
        observeUpdate()
        registerEventListener()
    }

    @SuppressLint("CheckResult")
    private fun registerEventListener() {
        disposable=RxBus.getInstance().toObservable(EventTag::class.java).subscribe {
            it.code
        }
    }

    private fun observeUpdate() {
        versionViewModel.getUpdateData().observe(this, Observer<UpDateBean> {
            hideLoading()
            if (it != null) {
                try {
                    // formatVersionCode turns the version string into a number comparable with the
                    // installed version code. A parse failure is caught below and leaves the label
                    // unchanged, and a null field needed by the upgrade screen is caught the same
                    // way.
                    val versionCode = VersionUtil.formatVersionCode(it.version).toInt()
                    val appVersionCode = AppUtils.getVersionCode(mContext)
                    // Equal codes count as current: a server code of 120 against an installed 120
                    // shows the up-to-date text and returns before the upgrade screen.
                    if (versionCode <= appVersionCode){
                        tv_new_version.text="已是最新版"
                        tv_new_version.setTextColor(resources.getColor(R.color.color_222))
                        return@Observer
                    }else{
                        tv_new_version.text="发现新版本"
                        tv_new_version.setTextColor(resources.getColor(R.color.color_ff9900))
                    }
                    if (manualCheck){
                        UpgradeAppActivity.start(
                            this@VersionInfoActivity, it.androidDownloadUrl!!,
                            it.version!!, it.description!!, it.forceUpdate == 1
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.error("lal-升级转化失败")
                }
            }
        })
    }

    /**
     * 点击链接
     */
    private fun openLink(link :String) {
        AppNavigator.handleUrl(link)
    }

    override fun onResume() {
        super.onResume()
        // Listeners are attached only while the activity is in the foreground, which keeps them
        // paired with the unregister call in onPause.
        downManger.registerListeners()
    }

    override fun onPause() {
        super.onPause()
        downManger.unregisterListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        downManger.cancelDownload()
        disposable?.dispose()
    }


}
