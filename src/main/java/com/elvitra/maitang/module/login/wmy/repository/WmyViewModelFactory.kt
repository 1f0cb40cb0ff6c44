package com.elvitra.maitang.module.login.wmy.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WmyViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WmyLoginViewModel::class.java)) {
            return WmyLoginViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
