/*
 * Lets ViewModelProviders build SquareViewModel, which has no no-argument constructor, by passing
 * it the shared SquareRepository instance. Any other requested class throws.
 */
package com.elvitra.maitang.module.square2.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SquareViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SquareViewModel::class.java)) {
            return SquareViewModel(
                SquareRepository.getInstance() // 注入 Repository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
