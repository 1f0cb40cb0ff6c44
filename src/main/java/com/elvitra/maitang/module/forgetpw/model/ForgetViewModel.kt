package com.elvitra.maitang.module.forgetpw.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.login.ResetPWParams
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.module.login.model.LoginRepository

class ForgetViewModel : BaseViewModel<LoginRepository>() {

    private val loginRepository = LoginRepository.getInstance

    val sendResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val resetResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    fun sendSms(params: SMSParams) {
        loginRepository.sendSms(params, sendResult)
    }

    fun resetPassword(params: ResetPWParams) {
        loginRepository.resetPassword(params, resetResult)
    }
}
