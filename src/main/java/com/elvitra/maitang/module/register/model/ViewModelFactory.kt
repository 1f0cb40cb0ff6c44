package com.elvitra.maitang.module.register.model

import androidx.lifecycle.ViewModelProvider

/**
 * RegisterViewModel takes no arguments, so the default factory builds it.
 */
class ViewModelFactory : ViewModelProvider.NewInstanceFactory()
