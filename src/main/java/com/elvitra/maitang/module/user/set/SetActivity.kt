/*
 * Builds the settings screen. Most rows open a server page through AppNavigator.handleUrl; others
 * start logout, open the version screen, or manage the WeChat binding. Clicks call SetViewModel,
 * and its LiveData results come back through observeViewModels, which hides the loading state and
 * updates the screen. WeChat binding goes from WechatLogin, to an RxBus event carrying a string
 * tag, to a bind request, and then to a fresh member-info load that redraws the binding row. An
 * upgrade result from MineViewModel can show a dialog that hands the download URL to
 * AppDownloadManager.
 */
package com.elvitra.maitang.module.user.set

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.syvara.core.app.base.BaseToolBarActivity
import com.syvara.core.app.manager.AppDownloadManager
import com.syvara.core.dialog.ConfirmDialog.OnButtonClickListener
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.AppUtils
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.MessageUtils
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.Dialog.UpgradeDialogHelper
import com.elvitra.maitang.R
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.module.user.set.model.SetViewModel
import com.elvitra.maitang.module.user.set.model.SetViewModelFactory
import com.elvitra.maitang.module.user.set.model.VersionInfoActivity
import com.elvitra.maitang.share2.WechatLogin
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_set.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
* 设置页面
*/
class SetActivity : BaseToolBarActivity() {
    /**
     * Created on first use. onResume registers its listeners, onPause unregisters them, and
     * onDestroy cancels any download.
     */
    private val downManger by lazy {
        AppDownloadManager(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar(toolbar, getString(R.string.set))
        setTitleBold()
        //绑定微信
        ll_bind_wx.onClick { loadData() }
        tv_set_version.text = AppUtils.versionName(this)
        //收货地址
        tv_set_address.onClick { openLink(ApiUrls.getReceiverAddressListUrl()) }
        // 个人信息
        tv_set_user_info.onClick { openLink(ApiUrls.getPersonalInfoUrl()) }
        // 账户管理
        tv_set_manager.onClick { openLink(ApiUrls.getAccountManageUrl()) }
        // 字体调整
        tv_set_font_size.onClick { openLink(ApiUrls.getSettingFontSizeUrl()) }

        // 房屋管理
        tv_set_house.onClick { openLink(ApiUrls.getUserAddressListUrl()) }

        // 用户使用及隐私政策协议
        tv_set_agreement.onClick { openLink(ApiUrls.getReadAgreementUrl()) }

        // 退出登录
        tv_set_log_out.onClick { confirmLogout() }

        //点击版本更新
        ctl_update_version.onClick { startActivity<VersionInfoActivity>() }

        // 修改支付密码
        tv_modify_payment_password.onClick { openLink(ApiUrls.getSetPayPasswordUrl()) }

        // Observers are attached here, inside initView, so later results from loadData or any
        // click reach this screen.
        observeViewModels()

        subscribeEvents()
    }

    override fun initViews() {
        loadData()
    }

    private fun loadData() {
        // Each load shows the loading state, and the member-info observers call hideLoading when a
        // result arrives.
        showToast("")
        mViewModel.loadMemberInfo()
    }

    private var disposable: Disposable? = null
    private var tagDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        tagDisposable = RxBus.getInstance().toObservable(EventTag::class.java).subscribe { it.code }
        // Only events with code 1419 and a non-empty tag string start a bind request. The tag's
        // string form is sent unchanged, and all other events are ignored.
        disposable = RxBus.getInstance().toObservable(EventTag::class.java)
            .subscribe(object : Consumer<EventTag> {
                override fun accept(it: EventTag) {
                    if (it.code == 1419) {
                        if (it.tag != null && !TextUtils.isEmpty(it.tag.toString())) {
                            showToast(null)
                            mViewModel.bindWeChat(it.tag.toString())
                        }
                    }
                }
            })
    }


    private fun confirmLogout() {
        MessageUtils.showConfirm(this, "是否退出登录", "否", "是",
            object : OnButtonClickListener {
                // The right button, labelled 是, confirms logout. The left button does nothing, so
                // the dialog simply closes.
                override fun onRightClick() {
                    showToast(null)
                    mViewModel.logout()
                }

                override fun onLeftClick() {
                }
            })
    }

    /**
     * Both view models are scoped to this activity through their factories and are created on
     * first access.
     */
    private val versionViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory()).get(MineViewModel::class.java)
    }

    private val mViewModel by lazy {
        ViewModelProviders.of(this, SetViewModelFactory()).get(SetViewModel::class.java)
    }

    private fun downloadApk(url: String) {
        if (!(TextUtils.isEmpty(url) || !url.startsWith("http"))) {
            showToast(null)
            downManger.startDownload(url, "更新", "${getString(R.string.app_name)}更新")
        } else {
            ToastUtil2.show(mContext, "暂未找到下载链接")
        }
    }

    private fun observeViewModels() {
        versionViewModel.getUpdateData().observe(this, Observer {
            hideLoading()
            if (null == it) return@Observer
            try {
                // The version string must parse as an integer. An empty or non-numeric value
                // throws and lands in the catch below. For example, version "25" against installed
                // code 24 shows the dialog, while "24" does not.
                val versionCode = NullSafeDefaults.instance.orEmptyString(it.version).toInt()
                if (versionCode > AppUtils.versionCode(mContext)) {
                    // A forceUpdate equal to 1 passes true; any other value passes false.
                    UpgradeDialogHelper.show(
                        this@SetActivity,
                        1 == it.forceUpdate,
                        object :
                            UpgradeDialogHelper.UpgradeCallback {
                            override fun onConfirm() {
                                // A null download URL becomes "", which downloadApk rejects with a
                                // toast.
                                downloadApk(it.androidDownloadUrl ?: "")
                            }
                        })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.error("lal-升级转化失败")
            }

        })
        mViewModel.resultLiveData.observe(this, Observer {
            hideLoading()
            if (null == it) return@Observer
            // Any non-null result, such as the one produced by the logout request, opens the main
            // screen.
            AppNavigator.openMain(mContext)
        })
        mViewModel.getMemberInfoResultLiveData.observe(this, Observer {
            hideLoading()
            if (null == it) return@Observer
            // An empty or missing openid counts as unbound. A bound account with no nickname shows
            // an empty label.
            if (it.wechatOpenid.isNullOrEmpty()) {
                updateBindWeChatUiToUnbindStatus()
            } else {
                updateBindWeChatUiToBindStatus(it.wechatNickname ?: "")
            }
        })
        mViewModel.bindWeChatLiveData.observe(this, Observer {
            // Only the failure path hides loading here. On success, loadData starts a new request
            // whose observer hides loading and redraws the row.
            if (null == it) {
                hideLoading()
                return@Observer
            }
            loadData()
        })
        mViewModel.unbindWeChatLiveData.observe(this, Observer {
            hideLoading()
            if (null == it) return@Observer
            updateBindWeChatUiToUnbindStatus()
        })
    }

    /**
     * 显示未绑定微信
     */
    private fun updateBindWeChatUiToUnbindStatus() {
        tv_we_chat_account.text = getString(R.string.unbind)
        // Replaces the row's click handler so a tap starts WeChat login. The bind request itself
        // is sent only when a matching event reaches subscribeEvents.
        ll_bind_wx.onClick {
            var wechatLogin=WechatLogin(this@SetActivity)
            wechatLogin.login()

        }
    }

    /**
     * 显示已绑定微信
     */
    private fun updateBindWeChatUiToBindStatus(nickname: String) {
        tv_we_chat_account.text = nickname
        // Replaces the handler with an unbind confirmation. Confirming calls unbindWeChat, whose
        // observer switches the row back to unbound.
        ll_bind_wx.onClick {
            MessageUtils.showConfirm(this@SetActivity,
                getString(R.string.unbind_we_chat_account_hint),
                R.string.cancel,
                R.string.text_confirm, object : OnButtonClickListener {
                    override fun onRightClick() {
                        showToast("")
                        mViewModel.unbindWeChat()
                    }

                    override fun onLeftClick() {
                    }
                })
        }
    }

    private fun openLink(link: String) {
        AppNavigator.handleUrl(link)
    }

    override fun onResume() {
        super.onResume()
        downManger.registerListeners()
    }

    override fun onPause() {
        super.onPause()
        downManger.unregisterListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        downManger.cancelDownload()
        // Disposing both subscriptions stops the bus from delivering events to this destroyed
        // activity.
        disposable?.dispose()
        tagDisposable?.dispose()
    }
}
