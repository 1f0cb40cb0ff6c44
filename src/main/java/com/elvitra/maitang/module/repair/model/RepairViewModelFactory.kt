package com.elvitra.maitang.module.repair.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RepairViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RepairViewModel::class.java)) {
            return RepairViewModel(RepairRepository()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
