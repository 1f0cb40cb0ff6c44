/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. The send-code
 * button validates the phone number and asks the view model for an SMS. A non-null send result
 * starts a 60-second countdown that disables the button and shows the seconds left, then restores
 * the button. The submit button runs four checks in order and stops at the first failure with a
 * toast. When all pass, it sends the trimmed inputs to resetPassword, and a non-null reset result
 * shows a success toast and closes the screen. The single timer field is cancelled before each new
 * countdown and in onDestroy.
 */
package com.elvitra.maitang.module.forgetpw.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.ToastUtil2 as ToastUtils
import com.syvara.core.utils.ValidatorUtils
import com.elvitra.maitang.data.bean.login.ResetPWParams
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.module.forgetpw.model.ForgetPwViewModelFactory
import com.elvitra.maitang.module.forgetpw.model.ForgetViewModel
import kotlinx.android.synthetic.main.activity_forget_pw.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ForgetPwActivity : BaseActivity() {

    private val mViewModel: ForgetViewModel by lazy {
        ViewModelProviders.of(this, ForgetPwViewModelFactory())[ForgetViewModel::class.java]
    }

    /**
     * Holds the running countdown so a repeated send or onDestroy can cancel it; it is null when
     * none has been started or after cleanup.
     */
    private var timer: CountDownTimer? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pw
    }

    override fun initData(savedInstanceState: Bundle?) {
        tv_forget_btn.setOnClickListener {
            // The && chain stops at the first failing check, so only one toast appears; e.g. an
            // invalid phone number hides any missing-code message.
            if (checkPhone()
                && checkVerification()
                && checkPassword()
                && checkConfirmPassword()
            ) {
                // The getters have already trimmed these values, so surrounding spaces are never
                // sent.
                val phone = getPhone().toString()
                val verCode = getVerificationCode().toString()
                val password = getPassword().toString()
                showLoading(null)
                mViewModel.resetPassword(
                    ResetPWParams(
                        phone,
                        verCode,
                        password
                    )
                )
            }
        }
        //点击发送验证码按钮
        tv_login_send_verification.setOnClickListener {
            // Only the phone number is validated before requesting a code; the other fields may
            // still be empty.
            if (checkPhone().not()) return@setOnClickListener
            // The spinner shown here is dismissed by the sendResult observer, whatever the result.
            showLoading(null)
            mViewModel.sendSms(SMSParams(getPhone().toString()))
        }
        initHeadToolbar()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Loading is dismissed before the null check, so a null reset result leaves the screen
        // open without a toast from this observer.
        mViewModel.resetResult.observe(this, Observer {
            dismissLoading()
            if (it == null) return@Observer
            ToastUtils.show(mContext, getString(R.string.data_success))
            finish()
        })
        mViewModel.sendResult.observe(this, Observer {
            dismissLoading()
            if (it == null) return@Observer
            // The countdown starts only after a non-null send result.
            startCountdown()
        })

    }

    private fun initHeadToolbar() {
        iv_web_share.visibility = View.GONE
        tv_web_title.visibility = View.GONE
        iv_web_back.onClick { finish() }
    }

    private fun getPhone(): CharSequence {
        return edit_login_phone.text.trim()
    }

    private fun getPassword(): CharSequence {
        return edit_login_password.text.trim()
    }

    private fun getConfirmPassword(): CharSequence {
        return edit_forget_password_sure.text.trim()
    }

    private fun getVerificationCode(): CharSequence {
        return edit_login_verification.text.trim()
    }

    private fun checkPhone(): Boolean {
        // Rejects a blank value as well as one that ValidatorUtils.isPhone does not accept.
        if (getPhone().isBlank() || !ValidatorUtils.isPhone(getPhone().toString())) {
            ToastUtils.show(mContext, getString(R.string.input_phone_format))
            return false
        }
        return true
    }

    private fun checkPassword(): Boolean {
        if (getPassword().isBlank()) {
            ToastUtils.show(mContext, getString(R.string.input_password_format))
            return false
        }
        return true
    }

    private fun checkConfirmPassword(): Boolean {
        if (getConfirmPassword().isBlank()) {
            ToastUtils.show(mContext, getString(R.string.input_sure_password))
            return false
        }
        // Compares the trimmed strings, so differing leading or trailing spaces still count as a
        // match.
        if (getConfirmPassword().toString() != getPassword().toString()) {
            ToastUtils.show(mContext, getString(R.string.input_same_password))
            return false
        }
        return true
    }

    private fun checkVerification(): Boolean {
        if (getVerificationCode().isBlank()) {
            ToastUtils.show(mContext, getString(R.string.input_verification))
            return false
        }
        return true
    }

    /**
     * Restores the enabled state, green colour and original label that showCountdown replaced.
     */
    private fun resetSendCodeButton() {
        //重置发送验证码按钮
        tv_login_send_verification.apply {
            isEnabled = true
            setTextColor(ContextCompat.getColor(this@ForgetPwActivity.mContext, R.color.color_18c47d))
            setText(R.string.verification_code)
        }
    }

    private fun startCountdown() {
        dismissLoading()
        // Cancelling any earlier timer first keeps two countdowns from writing to the same button.
        timer?.cancel()
        timer = null
        // Runs for 60,000 ms and ticks every 1,000 ms; onFinish hands the button back to
        // resetSendCodeButton.
        timer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onFinish() {
                resetSendCodeButton()
            }

            // onTick receives the time left in milliseconds; integer division by 1000 floors it to
            // whole seconds, e.g. 59,400 ms is shown as 59.
            override fun onTick(millisUntilFinished: Long) {
                //显示倒计时
                val residueTime: Long = millisUntilFinished / 1000
                showCountdown(residueTime)
            }
        }.start()
    }

    private fun showCountdown(residueTime: Long) {
        tv_login_send_verification.apply {
            isEnabled = false
            setTextColor(ContextCompat.getColor(this@ForgetPwActivity.mContext, R.color.c_333333))
            // time_down_send_code is used as a format string whose single argument is the number
            // of seconds left.
            text =
                String.format(
                    getString(R.string.time_down_send_code),
                    residueTime
                )
        }
    }

    override fun onDestroy() {
        // Cancelling here stops later onTick or onFinish calls from touching the button after the
        // activity is destroyed.
        super.onDestroy()
        timer?.cancel()
        timer = null
    }

}
