/*
 * Uploads local files as one multipart form request and reports the result through a LiveData
 * supplied by the caller. obtain lazily creates a single instance shared across threads.
 * uploadFiles turns each path into a "file" part, sends the body through service.uploadPhotos,
 * maps the response and resumes on errors, then subscribes an UploadObserver. The observer writes
 * the parsed UploadBean on success or null on error, and it is passed to addDisposable.
 */
package com.elvitra.maitang.upload

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.NetObserver
import com.syvara.core.app.net.ResponseFunction
import com.syvara.core.utils.FileSaveUtil
import com.syvara.core.utils.RxUtils
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Upload.UploadBean
import com.elvitra.maitang.http.ErrorResumeFunction
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UploadRepository private constructor() : BaseRepository() {


    companion object {

        @Volatile
        private var instance: UploadRepository? = null

        /**
         * 获取 [UploadRepository]单例
         * @return [instance]
         */
        fun obtain(): UploadRepository {
            // Double-checked locking: the recheck inside synchronized stops two threads that both
            // saw null from creating two instances.
            var _instance: UploadRepository? = instance
            if (_instance == null) {
                synchronized(this) {
                    _instance = instance
                    if (_instance == null) {
                        _instance = UploadRepository()
                        instance = _instance
                    }
                }
            }
            return _instance!!
        }
    }

    fun uploadFiles(files: MutableList<String>, liveData: MutableLiveData<UploadBean>) {
        var requestBody: RequestBody? = null
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (file in files) {
            val file = File(file)
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // Every part uses the same form field name "file" and differs only in its encoded file
            // name, so three paths give three "file" parts.
            builder.addFormDataPart("file", FileSaveUtil.encodeFileName(file.name), requestBody)
        }
        // An empty list adds no parts, and OkHttp's MultipartBody build then throws
        // IllegalStateException.
        val build = builder.build()
        val observer = UploadObserver(liveData)
        service.uploadPhotos(build).compose(RxUtils.ioToMain()).map(ResponseFunction())
            .onErrorResumeNext(ErrorResumeFunction())
            .subscribe(observer)
        addDisposable(observer)
    }

    internal class UploadObserver(private val liveData: MutableLiveData<UploadBean>) :
        NetObserver<UploadBean>() {

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            // Null is set on failure, so observers must read a null value as a failed upload.
            // Assigning value directly requires the main thread.
            liveData.value = null
        }

        override fun handleResponse(response: UploadBean) {
            liveData.value = response
        }
    }
}
