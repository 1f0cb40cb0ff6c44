package com.elvitra.maitang.module.square.category.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Category

/**
 * The categories of one business type (appointment, help, …) for CategoryActivity.
 */
class CategoryViewModel(private val repository: CategoryRepository) :
    BaseViewModel<CategoryRepository>() {

    private val categoryLiveData by lazy { MutableLiveData<Category.CategoryBean>() }

    fun getCategories(): MutableLiveData<Category.CategoryBean> = categoryLiveData

    fun fetchCategories(type: String) {
        repository.fetchCategories(type, categoryLiveData)
    }
}
