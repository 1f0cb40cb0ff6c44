/*
 * Creates UploadViewModel instances wired to the shared UploadRepository singleton, and throws
 * IllegalArgumentException for any other requested class.
 */
package com.elvitra.maitang.module.webview.upload

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.IllegalArgumentException

class UploadViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(UploadViewModel::class.java)) {
            // Unchecked cast; every view model created here shares one repository.
            UploadViewModel(UploadRepository.getInstance()) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
