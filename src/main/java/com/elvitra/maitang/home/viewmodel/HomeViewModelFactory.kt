/*
 * Builds HomeViewModel for ViewModelProvider and always gives it the shared PropertyRepository
 * instance.
 */
package com.elvitra.maitang.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class HomeViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any other requested class is rejected. The unchecked cast to T below therefore runs only
        // for HomeViewModel or one of its supertypes.
        if (!modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class");
        }
        return HomeViewModel(PropertyRepository.getInstance()) as T
    }
}
