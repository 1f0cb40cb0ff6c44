/*
 * Creates MineViewModel with the MineRepository.getInstance() repository for ViewModelProvider,
 * and throws IllegalArgumentException for any other requested class.
 */
package com.elvitra.maitang.mine.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MineViewModelFactory :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(modelClass) {
        if (isAssignableFrom(MineViewModel::class.java)) {
            MineViewModel(MineRepository.getInstance()) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
