/*
 * Runs the screen that binds a phone number to the account through a send-code, then submit flow.
 * The send button asks LoginViewModel for an SMS code; its LiveData reply starts a 60-second
 * countdown that keeps the button disabled. Submitting sends the phone and code to bindPhone. A
 * non-null result starts the IM login, updates the role permission, marks the user logged in and
 * posts an event bus event. A new account then reports registration through MineViewModel and
 * waits for that LiveData before opening the main screen; any other account opens it at once.
 */
package com.elvitra.maitang.module.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.ToastUtil2 as ToastUtils
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.module.login.model.LoginViewModel
import com.elvitra.maitang.module.login.model.LoginViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.RoleHelper
import com.elvitra.maitang.util.UserPrefs
import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BindPhoneActivity : BaseActivity() {

    /**
     * Both ViewModels are scoped to this activity and built lazily on first access, which is the
     * observer setup in initData.
     */
    private val mViewModel: LoginViewModel by lazy { ViewModelProviders.of(this, LoginViewModelFactory()).get(LoginViewModel::class.java) }
    private val operaViewModel: MineViewModel by lazy { ViewModelProviders.of(this, MineViewModelFactory()).get(MineViewModel::class.java) }

    /**
     * Holds the running SMS countdown so a new send or onDestroy can cancel it; it is null when
     * none has been started.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_bind_phone


    override fun initData(savedInstanceState: Bundle?) {
        observeViewModels()
        initStyles()
    }

    override fun initListeners() {
        tv_bind_phone_skip.onClick { navigateToMainActivity() }
        tv_login_send_verification.setOnClickListener {
            // Only blankness is checked, so a blank phone shows a toast and no request is sent.
            if (!validatePhone()) return@setOnClickListener
            showLoading(null)
            mViewModel.sendSms(SMSParams(getPhoneText().toString()))
        }
        tv_bind_phone_btn.onClick { submitBindPhone() }
    }

    /**
     * MainActivity is started only when ActivityStack has none, which avoids a second copy; this
     * screen finishes in both cases.
     */
    private fun navigateToMainActivity() {
        if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
            startActivity<MainActivity>()
        }
        finish()
    }

    private fun submitBindPhone() {
        if (!validatePhone() || !validateCode()) return
        val phone = getPhoneText().toString()
        val code = getCodeText().toString()
        showLoading(null)
        mViewModel.bindPhone(phone, code)
    }

    private fun observeViewModels() {
        // The loading shown at send time is hidden on every reply; a null reply starts no
        // countdown, so the send button stays usable.
        mViewModel.smsLiveData.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            startCountdown()
        })
        mViewModel.bindPhoneLiveData.observe(this, Observer {
            hideLoading()
            // A null bind result only hides the loading, and the user stays on this screen.
            if (it == null) return@Observer
            // IM登录
            IMManager.get().login(BindCallback());
            // A null extend or roleList is passed on as an empty list.
            RoleHelper.hasActivityPermission(NullSafeDefaults.orEmptyList(it.extend?.roleList))
            ToastUtils.showToast(mContext, getString(R.string.login_success))
            UserPrefs.isLogin = true
            RxBus.getInstance().post(EventTag("", 1405))
            // A null newCreateFlag counts as false and leads straight to navigation; for a new
            // account, navigation happens in the registration observer below instead.
            if (NullSafeDefaults.orFalse(it.newCreateFlag)) {
                operaViewModel.reportRegister()
            } else {
                navigateToMainActivity()
            }
        })
        // Every emission of the registration report, null included, leads to the main screen.
        operaViewModel.getRegisterData().observe(this, Observer {
            navigateToMainActivity()
        })
    }

    private fun validateCode(): Boolean {
        if (getCodeText().isBlank()) {
            ToastUtils.showToast(mContext, getString(R.string.hint_input_code))
            return false;
        }
        return true;
    }

    private fun startCountdown() {
        hideLoading()
        // The previous timer is cancelled so that two timers never write to the send button after
        // repeated sends.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives whole seconds, for example 59,999 ms remaining shows as
                // 59.
                showCountdown(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                resetSendButton()
            }
        }
        countDownTimer?.start()
    }

    private fun resetSendButton() {
        tv_login_send_verification.isEnabled = true
        tv_login_send_verification.setTextColor(ContextCompat.getColor(mContext, R.color.color_18c47d))
        tv_login_send_verification.setText(R.string.verification_code)
    }

    private fun showCountdown(millis: Long) {
        // The button stays disabled for the whole countdown, so no new code can be requested until
        // onFinish resets it.
        tv_login_send_verification.isEnabled = false
        tv_login_send_verification.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333))
        tv_login_send_verification.text = String.format(getString(R.string.time_down_send_code), millis)
    }


    /**
     * Trimming means a whitespace-only entry counts as blank in both validators.
     */
    private fun getPhoneText(): CharSequence = edit_login_phone.text.trim()
    private fun getCodeText(): CharSequence = edit_login_verification.text.trim()

    private fun validatePhone(): Boolean {
        if (getPhoneText().isBlank()) {
            ToastUtils.showToast(mContext, getString(R.string.login_phone_format))
            return false;
        }
        return true;
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from updating views after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }


    /**
     * Back only closes this screen and, unlike skip, does not open MainActivity.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The countdown methods call setTextColor directly, so while a countdown runs they replace any
     * text color these style calls gave the send button.
     */
    private fun initStyles() {
        applyTitleStyle(tv_bind_phone_title)
        applyViewStyle(tv_bind_phone_btn)
        applyInputStyle(edit_login_phone)
        applyInputStyle(edit_login_verification)
        applySendButtonStyle(tv_login_send_verification)
        applyHintStyle(tv_login_send_verification)
        applySendCodeStyle(tv_login_send_verification)
        applyConfirmStyle(tv_bind_phone_btn)
    }

    private fun applySendButtonStyle(textView: TextView) {
        StyleApplier.applySmallTitleSize(textView)
    }

    private fun applyInputStyle(editText: EditText) {
        StyleApplier.applySmallTitleSize(editText)
    }

    private fun applyHintStyle(textView: TextView) {
        StyleApplier.applyBorderTextColor(textView)
    }

    private fun applySendCodeStyle(textView: TextView) {
        StyleApplier.applyPrimaryTextColor(textView)
    }

    private fun applyViewStyle(view: View) {
        StyleApplier.applyPrimaryBorderColor(view)
    }

    private fun applyTitleStyle(textView: TextView) {
        StyleApplier.applyPrimaryTitleSize(textView)
    }

    private fun applyConfirmStyle(textView: TextView) {
        StyleApplier.applySmallButtonSize(textView)
    }
}
