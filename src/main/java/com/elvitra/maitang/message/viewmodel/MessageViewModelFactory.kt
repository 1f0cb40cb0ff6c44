package com.elvitra.maitang.message.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds only MessageViewModel, always wired to the shared MessageRepository.
 */
class MessageViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when modelClass is a supertype of MessageViewModel; any unrelated class throws
        // below.
        if (modelClass.isAssignableFrom(MessageViewModel::class.java)) {
            return MessageViewModel(MessageRepository.getInstance()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
