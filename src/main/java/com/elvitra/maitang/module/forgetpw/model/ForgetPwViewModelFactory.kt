package com.elvitra.maitang.module.forgetpw.model

import androidx.lifecycle.ViewModelProvider

/**
 * ForgetViewModel takes no arguments, so the default factory builds it.
 */
class ForgetPwViewModelFactory : ViewModelProvider.NewInstanceFactory()
