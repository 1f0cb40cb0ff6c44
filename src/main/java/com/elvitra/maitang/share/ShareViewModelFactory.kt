/*
 * Builds ShareViewModel around the shared ShareRepository and throws IllegalArgumentException for
 * any class it cannot serve.
 */
package com.elvitra.maitang.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShareViewModelFactory :ViewModelProvider.NewInstanceFactory(){
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of ShareViewModel, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ShareViewModel::class.java)) {
            return ShareViewModel(
                ShareRepository.get()
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
