package com.elvitra.maitang.module.register.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.UserDataBean
import com.elvitra.maitang.data.bean.login.RegisterParams
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.module.login.model.LoginRepository

class RegisterViewModel : BaseViewModel<LoginRepository>() {

    private val loginRepository = LoginRepository.getInstance

    val smsResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val registerResult: MutableLiveData<UserDataBean> by lazy { MutableLiveData<UserDataBean>() }

    fun sendSms(params: SMSParams) {
        loginRepository.sendSms(params, smsResult)
    }

    fun register(params: RegisterParams) {
        loginRepository.register(params, registerResult)
    }
}
