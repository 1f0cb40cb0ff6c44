/*
 * Builds SetViewModel with the shared UserSetRepository instance for ViewModelProvider; any other
 * requested class throws IllegalArgumentException.
 */
package com.elvitra.maitang.module.user.set.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SetViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This also matches when a supertype of SetViewModel is requested.
        if (modelClass.isAssignableFrom(SetViewModel::class.java)) {
            return SetViewModel(UserSetRepository.getInstance()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
