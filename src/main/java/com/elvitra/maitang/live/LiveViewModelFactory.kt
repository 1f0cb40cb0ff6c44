package com.elvitra.maitang.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LiveViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LiveViewModel::class.java)) {
            return LiveViewModel(LiveRepository()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
