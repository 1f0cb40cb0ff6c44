/*
 * Drives the phone-number and WeChat login screen. It checks the phone, code and agreement inputs,
 * asks LoginViewModel for an SMS code or a login, and reacts to the LiveData results it observes.
 * A login result either sends a WeChat user without a bound phone to BindPhoneActivity, reports a
 * new registration through MineViewModel, or completes through WmyLoginViewModel or directly. Both
 * completion paths set UserPrefs.isLogin, post an EventTag with code 1405 and leave through
 * closePage. The RxBus subscription and the countdown timer are the state that onDestroy releases.
 */
package com.elvitra.maitang.module.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.ToastUtil2 as ToastUtil
import com.elvitra.maitang.data.bean.WMYLoginParam
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.module.login.model.LoginViewModel
import com.elvitra.maitang.module.login.model.LoginViewModelFactory
import com.elvitra.maitang.module.login.wmy.repository.WmyLoginViewModel
import com.elvitra.maitang.module.login.wmy.repository.WmyViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.share2.WechatLogin
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.RoleHelper
import com.elvitra.maitang.util.UserPrefs

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 登录页Activity.
 */
class LoginActivity : BaseActivity() {

    //微信登录事件
    private var disposable: io.reactivex.disposables.Disposable? = null

    //短信验证倒计时
    private var countDownTimer: CountDownTimer? = null

    //登录数据 ViewModel 实例
    private val loginViewModel: LoginViewModel by lazy {
        // Lazy, so the ViewModel is created on first access, which happens in initData through
        // fetchToken. ViewModelProviders returns the same instance for this activity across
        // configuration changes.
        ViewModelProviders.of(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    /**
     * Used only to report a registration for a newly created account; its result closes the page.
     */
    private val operaViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory()).get(MineViewModel::class.java)
    }

    /**
     * Runs the second login step with the avatar, nickname and key from the first login result.
     * Its liveData completes the login.
     */
    private val wmyViewModel: WmyLoginViewModel by lazy {
        ViewModelProviders.of(this, WmyViewModelFactory()).get(WmyLoginViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * Setup order: token fetch, input setup, click listeners, back icon, then the LiveData
     * observers.
     */
    override fun initData(savedInstanceState: Bundle?) {

        //1、获取 token
        loginViewModel.fetchToken()
        //2、初始化输入框
        initPlaceholder()
        //3、初始化登录、发送验证码、协议监听
        initListener()
        //4、初始化标题栏返回
        initHeadToolbar()
        //5、观察数据
        observeViewModels()
    }

    private fun initPlaceholder() {
    }

    // When the page last came to the front; onStop reports the time since as the visit.
    private var shownAt = 0L
    /**
     * Meaningful only after onStart has set shownAt. For example, start at 10,000 ms and stop at
     * 25,000 ms of elapsedRealtime gives 15,000 ms. The clock is monotonic, so changes to the wall
     * clock do not skew the value.
     */
    private val visitDuration: Long get() = SystemClock.elapsedRealtime() - shownAt

    override fun onStart() {
        super.onStart()
        // Reset on every start, so each stop reports only the latest foreground span and not the
        // activity's whole lifetime.
        shownAt = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // Sent on every stop, so one activity instance can report several visits.
        EventTrackingManager.trackPageVisit(
            "login",
            "登录页",
            visitDuration
        )
    }

    /**
     * 初始化登录、发送验证码、协议监听
     */
    private fun initListener() {
        //1、点击登录
        tv_login_btn.setOnClickListener { submitLogin() }

        //2、发送验证码
        tv_login_send_verification.setOnClickListener {
            // The only check is that the trimmed phone is non-blank; no format is checked.
            if (!checkPhoneValid()) return@setOnClickListener
            showToast(null)
            loginViewModel.sendSms(SMSParams(getPhoneText().toString()))
        }

        //微信登录
        ll_wx_login.onClick {
            // Subscribes before the WeChat flow starts, so an event posted back on RxBus arrives
            // while a listener exists. Each tap replaces the subscription.
            observeLoginEvents()
            WechatLogin(this@LoginActivity).login()
        }

        //3、协议勾选框
        ck_login_agree.onClick { }

        //4、进入《用户协议》
        tv_login_user.onClick { AppNavigator.handleUrl(ApiUrls.getReadAgreementUrl()) }

        //5、进入 《隐私条款》
        tv_login_privacy.onClick { AppNavigator.handleUrl(ApiUrls.getReadAgreementUrl()) }

    }

    @SuppressLint("CheckResult")
    private fun observeLoginEvents() {
        // Drops any earlier subscription, so repeated taps leave a single listener.
        disposable?.dispose()
        disposable = RxBus.getInstance()
            .toObservable(EventTag::class.java)
            .subscribe {
                // Events with any other code are ignored. The first matching event ends the
                // subscription, so it triggers at most one loginByWechat call.
                if (it.code == 1419) {
                    disposable?.run { dispose();disposable = null }
                    showToast(null)
                    // The event's tag, as a string, is passed to loginByWechat; an empty string
                    // skips the call.
                    if (!TextUtils.isEmpty(it.tag.toString())) loginViewModel.loginByWechat(it.tag.toString())
                }
            }
    }

    /**
     * Re-entering an existing instance hides the loading state and fetches a fresh token.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        hideLoading()
        loginViewModel.fetchToken()
    }

    private fun initHeadToolbar() {
        iv_login_back.onClick { closePage() }
    }

    /**
     * Makes sure a MainActivity exists before this page finishes. Leaving login by the back key,
     * the back icon or a completed login therefore lands on the main screen.
     */
    private fun closePage() {
        //当不存在 MainActivity 时，跳转到 MainActivity
        toMainIfNeeded()
        finish()
    }

    private fun toBindPhone() {
        startActivity<BindPhoneActivity>()
        // If MainActivity is already in the app's ActivityStack, the login page stays below
        // BindPhoneActivity; otherwise it is finished.
        if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) finish()
    }

    /**
     * 当不存在 MainActivity 时，跳转到 MainActivity
     */
    private fun toMainIfNeeded() {
        if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
            startActivity<MainActivity>()
        }
    }

    /***
     * 提交登录
     */
    private fun submitLogin() {
        //0、检测登录手机号码和验证码
        if (!checkPhoneValid() || !checkCodeValid() || !checkAgreementChecked()) return
        // Reached only when all three checks pass. They short-circuit, so only the first failing
        // one shows its toast.
        val mobile = getPhoneText().toString()
        val smsCode = getCodeText().toString()
        showToast(null)
        loginViewModel.loginByPhone(mobile, smsCode)
    }

    /**
     * 检测手机号码是否合法
     */
    private fun checkPhoneValid(): Boolean {
        var result = true
        // The text is trimmed first, so input of only spaces counts as blank and fails.
        if (getPhoneText().isBlank()) {
            result = false
            ToastUtil.show(appContext, getString(R.string.login_phone_format))
        }
        return result
    }

    /**
     * 检测验证码输入正确性
     */
    private fun checkCodeValid(): Boolean {
        var result = true
        if (getCodeText().isBlank()) {
            result = false
            ToastUtil.show(appContext, getString(R.string.hint_input_code))
        }
        return result
    }

    /**
     * 检测是否同意协议
     */
    private fun checkAgreementChecked(): Boolean {
        var result = true
        if (!ck_login_agree.isChecked) {
            result = false
            ToastUtil.show(appContext, getString(R.string.register_agreement_agree))
        }
        return result
    }

    /**
     * Both getters trim surrounding whitespace; for example, " 138 " is sent as "138".
     */
    private fun getPhoneText(): CharSequence = edit_login_phone.text.trim()

    private fun getCodeText(): CharSequence = edit_login_verification.text.trim()

    /**
     * 观察数据
     */
    private fun observeViewModels() {
        //登录结果观察
        loginViewModel.loginLiveData.observe(this, Observer {
            // The loading state is cleared before the null check, so a null result still hides it.
            hideLoading()
            if (it == null) return@Observer
            // A WeChat identity whose flag is false or null must bind a phone first. The flow
            // stops here, without IM login or completion.
            if ("wechat" == NullSafeDefaults.orEmptyString(it.extend.identityType) && !NullSafeDefaults.orFalse(it.flag)) {
                toBindPhone()
                finish()
                return@Observer
            }

            // The return value is discarded. The role list is passed as an empty list when it is
            // null.
            RoleHelper.hasActivityPermission(NullSafeDefaults.orEmptyList(it.extend.roleList))

            // 登录 IM
            IMManager.get().login(object : IMManager.LoginListener {
                override fun onLoginSuccess() {
                    LogUtils.log("lal-log_success")
                }

                override fun error(msg: String) {
                    LogUtils.log("lal-log_error$msg")
                }
            })

            // For a new account the flow ends with the registration report, and that observer
            // closes the page. This path sets neither isLogin nor the 1405 event.
            if (NullSafeDefaults.orFalse(it.newCreateFlag)) {
                operaViewModel.reportRegister()
                return@Observer
            }

            // skipOtherLogin decides whether completion waits for WmyLoginViewModel or happens
            // right away.
            if (!it.skipOtherLogin){
                wmyViewModel.login(
                    WMYLoginParam(
                        it.extend?.avatarUrl,
                        it.extend?.nickname,
                        it.key,
                        null
                    )
                )
            } else {
                ToastUtil.show(this, getString(R.string.login_success))
                UserPrefs.isLogin = true
                RxBus.getInstance().post(EventTag("", 1405))
                closePage()
            }
        })
        //注册上报观察
        operaViewModel.getRegisterData().observe(this, Observer {
            // Closes the page whatever the report returns.
            closePage()
        })

        // 短信验证码
        loginViewModel.smsLiveData.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            // The countdown starts only on a non-null SMS result.
            startCountdown()
        })
        wmyViewModel.liveData.observe(this, Observer {
            // A null or empty result is ignored and the page stays open.
            if (it.isNullOrEmpty()) return@Observer
            ToastUtil.show(this, getString(R.string.login_success))
            UserPrefs.isLogin = true
            RxBus.getInstance().post(EventTag("", 1405))
            closePage()
        })
    }

    /**
     * Takes whole seconds and keeps the button disabled while counting.
     */
    private fun showCountdown(millisUntilFinished: Long) {
        tv_login_send_verification.isEnabled = false
        tv_login_send_verification.setTextColor(ContextCompat.getColor(appContext, R.color.c_333333))
        // For example, 59,400 ms remaining arrives here as 59 after the integer division in
        // onTick.
        val countDownTime = String.format(getString(R.string.time_down_send_code), millisUntilFinished)
        tv_login_send_verification.text = countDownTime
    }

    private fun resetSendCodeButton() {
        tv_login_send_verification.isEnabled = true
        tv_login_send_verification.setTextColor(ContextCompat.getColor(appContext, R.color.color_ff9900))
        tv_login_send_verification.setText(R.string.verification_code)
    }

    /**
     * 发送验证码成功后，启动倒计时
     */
    private fun startCountdown() {
        hideLoading()
        // Cancels a running timer, so a second successful send restarts the count instead of
        // running two timers that write to the same button.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // Runs 60,000 ms in total with a tick every 1,000 ms. onFinish re-enables the button and
        // restores its label.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //显示剩余秒数
                showCountdown(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                //显示 重新获取
                resetSendCodeButton()
            }
        }
        countDownTimer?.start()
    }

    /**
     * activity 销毁的时，关闭 CountDownTimer
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ends the WeChat event subscription if it is still active, so no later event reaches this
        // destroyed activity.
        disposable?.run { dispose() }
        //1、关闭计时器
        if (countDownTimer != null) {
            // Cancelling stops onTick and onFinish from touching views after destruction.
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * 拦截返回键
     */
    override fun onBackPressed() {
        // Replaces the default back handling with closePage, so pressing back opens MainActivity
        // when none exists.
        closePage()
    }
}
