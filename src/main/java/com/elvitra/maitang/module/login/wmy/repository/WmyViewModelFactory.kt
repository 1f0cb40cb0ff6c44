package com.elvitra.maitang.module.login.wmy.repository

import androidx.lifecycle.ViewModelProvider

/**
 * WmyLoginViewModel takes no arguments, so the default factory builds it.
 */
class WmyViewModelFactory : ViewModelProvider.NewInstanceFactory()
