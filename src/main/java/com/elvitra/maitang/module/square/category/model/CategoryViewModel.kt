package com.elvitra.maitang.module.square.category.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Category

class CategoryRepository : BaseRepository() {

    fun fetchCategories(type: String, liveData: MutableLiveData<Category.CategoryBean>) {
        requestData(service.listCategoryOptions(mapOf("bizType" to type)), liveData)
    }
}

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

class CategoryViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CategoryViewModel(CategoryRepository()) as T
}
