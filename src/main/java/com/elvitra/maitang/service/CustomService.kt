/*
 * Logs the device in by its device code. launch starts the service, and onHandleIntent queues a
 * task that sends the device UUID, device type 1 and the stored Aliyun device id. The task waits
 * for the first response and, on success, saves the encoded customerKey in UserPrefs.
 */
package com.elvitra.maitang.service

import android.content.Context
import android.content.Intent
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.DeviceUtils
import com.elvitra.maitang.data.bean.login.Customer
import com.elvitra.maitang.utils.FieldCodec
import com.elvitra.maitang.utils.ExecutorManager
import com.elvitra.maitang.util.UserPrefs
import org.jetbrains.anko.startService

class CustomService(name: String = "CustomService") : BaseService(name) {

    companion object {
        fun launch(context: Context) {
            context.startService<CustomService>()
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // onHandleIntent returns as soon as the task is queued, and the request itself runs on the
        // shared executor.
        ExecutorManager.getInstance().getExecutor().execute {
            // 请求网络,获取customerKey
            val response: BaseResponse<Customer>? = try {
                service.loginByDeviceCode(
                    mapOf(
                        "deviceCode" to DeviceUtils.getUuid(LibraryConfig.getInstance().getContext()),
                        "deviceType" to 1,
                        "aliyunDeviceId" to UserPrefs.aliDeviceId
                    )
                ).blockingFirst()
            } catch (e: Exception) {
                // Any exception during the request becomes null, so a failed login leaves the
                // stored customerKey unchanged.
                null
            }

            if (response != null && isSuccessful(response)) {
                val customerKey: String? = response.getData()?.customerKey
                UserPrefs.customerKey = FieldCodec.encode(customerKey)
            }
            // Reached after every attempt, whether it succeeded or not.
            stopSelf()
        }

    }
}
