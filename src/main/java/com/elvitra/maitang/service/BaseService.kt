/*
 * Gives IntentService subclasses a lazily built ApiService, created once per service instance from
 * that service's own RetrofitManager, along with a success check for responses.
 */
package com.elvitra.maitang.service

import android.app.IntentService
import com.syvara.core.app.net.RetrofitManager
import com.syvara.core.app.net.base.BaseResponse
import com.elvitra.maitang.api.ApiService

abstract class BaseService(name: String) : IntentService(name) {

    private val mRetrofitHelper: RetrofitManager by lazy {
        val retrofitHelper = RetrofitManager()
        retrofitHelper.setBaseUrl(null)
        retrofitHelper
    }

    protected val service: ApiService by lazy {
        mRetrofitHelper.create(ApiService::class.java)
    }

    protected fun isSuccessful(data: BaseResponse<*>?): Boolean {
        // A null response counts as a failure, so callers need no separate null check.
        return data != null && data.isSuccess()
    }
}
