package com.elvitra.maitang.module.forgetpw.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ForgetPwViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ForgetViewModel::class.java)) {
            return ForgetViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
