/*
 * Repository base that runs network Flowables on an IO thread with results on the main thread and
 * publishes the outcome into a MutableLiveData, optionally to a callback as well. The ApiService
 * is built lazily from the current host and rebuilt when the host setting changes, unless a fixed
 * base URL was passed to the constructor. Failed responses and non-API errors show a toast and set
 * the LiveData to null, while an ApiException only sets it to null. Each observer is handed to
 * addDisposable after subscribing.
 */
package com.elvitra.maitang.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.syvara.community.R
import com.syvara.core.app.net.NetObserver
import com.syvara.core.app.net.base.BaseRepository as BaseNetRepository
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.NetConfig
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.RxUtils
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.api.ApiService
import com.elvitra.maitang.http.ApiException
import com.elvitra.maitang.http.ErrorResumeFunction
import io.reactivex.Flowable

open class BaseRepository : BaseNetRepository {

    // null: the repository follows NetConfig.baseUrl, which the host setting changes
    private var fixedUrl: String? = null
    /**
     * The host the current apiService was built for; it is compared with serviceUrlNow on each
     * access to service.
     */
    private var serviceUrl: String? = null
    private var apiService: ApiService? = null

    constructor() {}
    constructor(baseUrl: String) : super(baseUrl) { fixedUrl = baseUrl }

    interface ResultCallback<T> {
        fun onResult(result: T?)
    }

    private val mContext: Context by lazy {
        LibraryConfig.getInstance().context
    }

    /** The host the next request goes to. */
    protected open val serviceUrlNow: String
        get() = fixedUrl ?: NetConfig.baseUrl

    /**
     * The service is created on first use, and again when the host setting has changed
     * serviceUrlNow since, so the next request goes to the saved host.
     */
    protected val service: ApiService
        get() {
            val url = serviceUrlNow
            if (apiService == null || url != serviceUrl) {
                // init receives the new host before createService runs, so the rebuilt service
                // targets it.
                init(url)
                serviceUrl = url
                apiService = createService(ApiService::class.java)
            }
            return apiService!!
        }

    /**
     * Toasts the given message, or the data_failed string when it is null, then clears the
     * LiveData so observers receive null.
     */
    fun <T> showError(msg: String?, liveData: MutableLiveData<in T>) {
        ToastUtil2.showToast(mContext, msg ?: mContext.getString(R.string.data_failed))
        liveData?.value = null
    }

    fun requestWithCallback(flowable: Flowable<BaseResponse<Any>>, liveData: MutableLiveData<Any>, callback: ResultCallback<Any>?) {
        val source = flowable.compose(RxUtils.ioToMain())
            .onErrorResumeNext(ErrorResumeFunction())
        val observer = object : NetObserver<BaseResponse<Any>>() {

            override fun handleResponse(response: BaseResponse<Any>?) {
                if (checkSuccess(response)) {
                    // This variant publishes response.message, not data, to both the LiveData and
                    // the callback.
                    liveData.value = response?.message
                    callback?.onResult(response?.message)
                } else {
                    showError(response?.message, liveData)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // An ApiException only nulls the LiveData with no toast here; other errors also
                // toast the generic failure text.
                if (t is ApiException) {
                    liveData.value = null
                } else {
                    showError(null, liveData)
                }
            }

        }
        source.subscribe(observer)
        addDisposable(observer)
    }

    fun request(flowable: Flowable<BaseResponse<Any>>, liveData: MutableLiveData<Any>) {
        requestWithCallback(flowable, liveData, null)
    }

    fun <T> requestData(flowable: Flowable<BaseResponse<T>>, liveData: MutableLiveData<in T>, callback: ResultCallback<T>?) {
        val source = flowable.compose(RxUtils.ioToMain())
            .onErrorResumeNext(ErrorResumeFunction())
        val observer = object : NetObserver<BaseResponse<T>>() {
            override fun handleResponse(response: BaseResponse<T>?) {
                if (checkSuccess(response)) {
                    // The callback runs before the LiveData is set, so it sees the data first.
                    callback?.onResult(response?.data)
                    liveData?.value = response?.data
                } else {
                    showError(response?.message, liveData)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (t is ApiException) {
                    liveData?.value = null
                } else {
                    showError(null, liveData)
                }
            }

        }
        source.subscribe(observer)
        addDisposable(observer)
    }

    fun <T> requestData(flowable: Flowable<BaseResponse<T>>, liveData: MutableLiveData<in T>) {
        requestData(flowable, liveData, null)
    }
}
