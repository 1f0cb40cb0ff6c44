/*
 * Creates StyleViewModel with the shared StyleRepository singleton for ViewModelProvider.
 */
package com.elvitra.maitang.style

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StyleViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself yields a
        // StyleViewModel.
        if (!modelClass.isAssignableFrom(StyleViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        @Suppress("UNCHECKED_CAST")
        return StyleViewModel(
            StyleRepository.getInstance()
        ) as T
    }

}
