package com.elvitra.maitang.module.community.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommunityViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(CommunityViewModel::class.java)) {
            // The cast is safe after the isAssignableFrom check. Every instance receives the
            // shared repository singleton.
            CommunityViewModel(CommunityRepository.getInstance()) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
