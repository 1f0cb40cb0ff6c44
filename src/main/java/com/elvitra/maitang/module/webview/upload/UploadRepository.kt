/*
 * Builds multipart form bodies from files plus an albumKey field and sends them through the
 * repository's service, writing results into a caller-supplied LiveData. The single-file path
 * hands response handling to requestData, while the multi-file path subscribes its own NetObserver
 * that sets the response on success and null on error. getInstance returns one shared instance.
 */
package com.elvitra.maitang.module.webview.upload

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.NetObserver
import com.syvara.core.app.net.ResponseFunction
import com.syvara.core.utils.FileSaveUtil
import com.syvara.core.utils.RxUtils
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Upload
import com.elvitra.maitang.http.ErrorResumeFunction
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 上传图片
 */
class UploadRepository: BaseRepository(){

    fun uploadFile(
        file: File,
        key: String,
        liveData: MutableLiveData<Upload.UploadBean?>
    ) {
        // The file body is declared as multipart/form-data whatever the file's actual type.
        val photoRequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"), file
        )
        // Part name is "file"; the filename passes through formatFileName before sending.
        val photo =
            MultipartBody.Part.createFormData("file", FileSaveUtil.formatFileName(file.name), photoRequestBody)
        val params = mapOf("albumKey" to key)
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addPart(photo)
        // Adds albumKey as a plain form field after the file part.
        for ((k, v) in params) {
            builder.addFormDataPart(k, v)
        }
        val mulBody = builder.build()
        requestData(service.uploadPhoto(mulBody), liveData)
    }

    /**
     * Each path becomes its own part, all under the same name "file", plus a form field "albumKey"
     * carrying key. An empty list sends only the albumKey field.
     */
    fun uploadFiles(
        files: List<String>,
        key: String,
        liveData: MutableLiveData<Upload.UploadBean?>
    ) {
        // 创建RequestBody
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (filePath in files) {
            val file = File(filePath)
            val requestBody: RequestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
            //参数分别为  请求key 文件名称 RequestBody
            builder.addFormDataPart("file", FileSaveUtil.formatFileName(file.name), requestBody)
        }
        builder.addFormDataPart("albumKey", key)

        val parts = builder.build()
        val observer = object : NetObserver<Upload.UploadBean>() {
            override fun handleResponse(response: Upload.UploadBean) {
                liveData.value = response
            }

            // A null value is how LiveData observers learn that the upload failed.
            override fun onError(t: Throwable) {
                super.onError(t)
                liveData.value = null

            }

        }
        // Subscription happens here; the chain passes through ResponseFunction and
        // ErrorResumeFunction before reaching the observer.
        service.uploadPhotos(parts)
            .compose(RxUtils.ioToMain())
            .map(ResponseFunction())
            .onErrorResumeNext(ErrorResumeFunction())
            .subscribe(observer)
        // Registers the subscription with BaseRepository through addDisposable.
        addDisposable(observer)
    }

    companion object {
        @Volatile
        private var instance: UploadRepository? = null

        fun getInstance(): UploadRepository  {
            // Double-checked locking: the @Volatile field plus the second null check inside
            // synchronized keep two threads from creating separate instances.
            return instance ?: synchronized(this) {
                instance ?: UploadRepository().also {
                    instance = it
                }
            }
        }
    }
}
