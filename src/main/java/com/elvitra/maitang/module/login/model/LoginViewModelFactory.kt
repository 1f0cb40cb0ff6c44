/*
 * Creates LoginViewModel instances wired to the shared LoginRepository singleton, and throws
 * IllegalArgumentException for any other requested ViewModel class.
 */
package com.elvitra.maitang.module.login.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(
                loginRepository = LoginRepository.getInstance
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
