/*
 * Supplies UploadViewModel instances wired to the shared UploadRepository for ViewModelProvider.
 * Any other requested class is rejected with IllegalArgumentException.
 */
package com.elvitra.maitang.upload

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UploadViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when modelClass is UploadViewModel or one of its supertypes.
        return if (modelClass.isAssignableFrom(UploadViewModel::class.java)) {
            UploadViewModel(
                UploadRepository.obtain()
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
