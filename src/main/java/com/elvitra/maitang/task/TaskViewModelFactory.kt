/*
 * Supplies TaskTraceViewModel built on the shared TaskRepository; a requested class that
 * TaskTraceViewModel cannot be assigned to ends in IllegalArgumentException.
 */
package com.elvitra.maitang.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TaskViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TaskTraceViewModel::class.java)) {
            return TaskTraceViewModel(
                TaskRepository.get()
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
