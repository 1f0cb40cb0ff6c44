/*
 * Drives a registration screen that requests an SMS code and then submits phone, code, password
 * and nickname through RegisterViewModel. Button clicks first run field checks that each toast a
 * message on failure; only when they pass is a loading indicator shown and the view model called.
 * observeViewModel hides the indicator on every emitted result: a non-null SMS result starts a
 * 60-second countdown that locks the send button, and a non-null register result toasts success
 * and closes the screen. A single timer field lets a new countdown or onDestroy cancel the
 * previous one.
 */
package com.elvitra.maitang.module.register.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.ToastUtil2 as ToastUtils
import com.syvara.core.utils.ValidatorUtils
import com.elvitra.maitang.data.bean.login.RegisterParams
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.module.register.model.RegisterViewModel
import com.elvitra.maitang.module.register.model.ViewModelFactory
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.module.webview.MyWebViewActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_register;
    }
    /**
     * Mirrors the agreement checkbox and starts false, so registration is refused until the box is
     * checked.
     */
    private var agreed = false


    override fun initView(savedInstanceState: Bundle?) {

        tv_login_send_verification.setOnClickListener {
            if (!checkPhone()) {
                return@setOnClickListener
            }
            showLoading(null)
            mViewModel.sendSms(SMSParams(phoneText().toString()))

        }

        tv_register_btn.setOnClickListener {

            // The && chain short-circuits, so the checks run in this order and only the first
            // failing one shows its toast; with an empty phone, only the phone toast appears.
            if (checkPhone() && checkVerification() && checkAgreement() && checkPassword() && checkNickname()) {
                val phone = phoneText().toString()
                val verification = verificationText().toString()
                val password = passwordText().toString()
                val nickname = nicknameText().toString()
                val customerKey = UserPrefs.customerKey
                val registerParams = RegisterParams(
                        account = phone,
                        password = password,
                        phone = phone,
                        code = verification,
                        customerKey = customerKey,
                        nickname = nickname

                )

                showLoading(null)
                mViewModel.register(registerParams)


            }
        }

        // Keeps agreed in step with the checkbox; checkAgreement reads only this field, never the
        // view.
        cb_register_agreement.setOnCheckedChangeListener { buttonView, isChecked -> agreed = isChecked }
        tv_register_agreement.onClick {
            startActivity<MyWebViewActivity>("url" to ApiUrls.getReadAgreementUrl());
        };

        edit_login_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {

                    // Warn once the nickname is longer than 10 characters
                    if (s.length > 10) {
                        // Fires after every edit while the untrimmed text is over 10 characters,
                        // so typing the 11th and then the 12th character toasts twice; input is
                        // not blocked, and checkNickname enforces the limit on submit.
                        ToastUtils.show(mContext, mContext.getString(R.string.register_nickname_size_hit))
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        initHeadToolbar()

        // Observers are registered with this activity as lifecycle owner, so results only reach
        // the views while it is active.
        observeViewModel()
    }

    private fun initHeadToolbar() {
        iv_web_share.visibility = View.GONE
        tv_web_title.visibility = View.GONE
        iv_web_back.onClick {
            finish()
        }
    }

    private fun observeViewModel() {
        mViewModel.smsResult.observe(this, Observer
        {
            // Hiding the indicator before the null check clears it even when the request yields
            // null.
            hideLoading()
            if (it == null) {
                return@Observer
            }
            startCountdown()
        })
        mViewModel.registerResult.observe(this, Observer {
            hideLoading()
            if (it == null) {
                return@Observer
            }
            ToastUtils.show(this, getString(R.string.register_success))
            finish()
        })
    }

    private fun checkAgreement(): Boolean {
        if (!this.agreed) {
            ToastUtils.show(this.mContext, getString(R.string.register_agreement_agree))
        }
        return this.agreed
    }

    private fun checkVerification(): Boolean {
        val hasVerification = !verificationText().isBlank()
        if (!hasVerification) {
            ToastUtils.show(this.mContext, getString(R.string.input_verification))
        }
        return hasVerification
    }

    private fun checkNickname(): Boolean {
        val isEmpty = TextUtils.isEmpty(nicknameText().toString())

        if (isEmpty) {
            ToastUtils.show(this.mContext, getString(R.string.input_name))
            return false
        } else {
            val length = nicknameText().toString().length
            // The trimmed nickname must be 2 to 10 characters; "ab" passes, while 1 or 11
            // characters fail.
            if (length < 2 || length >= 11) {


                ToastUtils.show(this.mContext, getString(R.string.input_name_format))
                return false
            }
        }
        return true
    }

    private fun checkPassword(): Boolean {
        // Only blankness is tested here, so any non-blank password passes.
        val hasVerification = !passwordText().isBlank()
        if (!hasVerification) {
            ToastUtils.show(this.mContext, getString(R.string.input_password_format))
        }
        return hasVerification;
    }

    /**
     * Created on first access, which is the observe calls at the end of initView, before any click
     * can reach it.
     */
    private val mViewModel: RegisterViewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory())[RegisterViewModel::class.java]
    }

    private fun checkPhone(): Boolean {
        // The blank test runs first, so the validator only sees non-empty trimmed text.
        val isCorrectPhone = !phoneText().isBlank() && ValidatorUtils.isPhoneNumber(phoneText().toString())
        if (!isCorrectPhone) {
            ToastUtils.show(this.mContext, getString(R.string.login_phone_format))
        }
        return isCorrectPhone
    }

    private var timer: CountDownTimer? = null
    private fun startCountdown() {
        // Cancelling first stops two countdowns from writing to the same button when SMS results
        // arrive twice.
        cancelTimer()
        // Counts down 60000 ms in 1000 ms steps, and onFinish restores the button afterwards.
        timer = object : CountDownTimer(60000, 1000) {

            override fun onFinish() {
                resetSendButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down to whole seconds, so 59400 ms displays as 59.
                updateCountdownText(millisUntilFinished / 1000);

            }
        }
        timer?.start();
    }

    private fun updateCountdownText(time: Long) {
        // The button is disabled on every tick, so it cannot be clicked again until
        // resetSendButton runs.
        tv_login_send_verification.isEnabled = false;
        tv_login_send_verification.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
        tv_login_send_verification.text = String.format(getString(R.string.time_down_send_code), time)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Returns a trimmed CharSequence; callers call toString before sending or measuring it.
     */
    private fun verificationText() = edit_login_verification.text.trim()

    private fun phoneText() = edit_login_phone.text.trim()
    private fun nicknameText() = edit_login_nickname.text.trim()
    private fun passwordText() = edit_login_password.text.trim()
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onTick and onFinish from touching views after the activity is
        // destroyed.
        cancelTimer()

    }

    /**
     * Undoes what updateCountdownText set: it re-enables the button and restores its colour and
     * label.
     */
    private fun resetSendButton() {
        tv_login_send_verification.isEnabled = true;
        tv_login_send_verification.setTextColor(ContextCompat.getColor(mContext, R.color.color_18c47d));
        tv_login_send_verification.setText(R.string.verification_code)
    }
}
