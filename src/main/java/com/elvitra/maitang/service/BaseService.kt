package com.elvitra.maitang.service

import android.app.IntentService
import com.syvara.core.app.net.RetrofitHelper
import com.syvara.core.app.net.base.BaseResponse
import com.elvitra.maitang.data.api.IRequestApi

abstract class BaseService(name: String) : IntentService(name) {

    private val mRetrofitHelper: RetrofitHelper by lazy {
        val retrofitHelper = RetrofitHelper()
        retrofitHelper.setBaseUrl(null)
        retrofitHelper
    }

    /**
     * Created once per service instance, on first use.
     */
    protected val service: IRequestApi by lazy {
        mRetrofitHelper.create(IRequestApi::class.java)
    }

    /**
     * A null body counts as failure, as does a body whose isSuccess is false.
     */
    protected fun isSuccessful(data: BaseResponse<*>?): Boolean {
        return data != null && data.isSuccess()
    }
}
