package com.elvitra.maitang.module.square.category.model

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Category

class CategoryRepository : BaseRepository() {

    fun fetchCategories(type: String, liveData: MutableLiveData<Category.CategoryBean>) {
        requestData(service.listCategoryOptions(mapOf("bizType" to type)), liveData)
    }
}
