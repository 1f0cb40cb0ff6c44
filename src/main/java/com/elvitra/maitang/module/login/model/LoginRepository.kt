/*
 * Wraps the login-related endpoints in one shared repository. Each public method encrypts its
 * parameter object where needed, calls the service through the base request helpers, and delivers
 * the outcome into the LiveData the caller supplies. Login calls attach a callback that copies the
 * returned user data into UserPrefs. The device lookup stores the customer key there, and
 * fetchToken stores the token header and public key. LoginViewModel later reads the stored device
 * id and customer key back from UserPrefs when it builds requests.
 */
package com.elvitra.maitang.module.login.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.NetObserver
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.RxUtils
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.SplashCoverList
import com.elvitra.maitang.data.bean.UserDataBean
import com.elvitra.maitang.data.bean.login.Customer
import com.elvitra.maitang.data.bean.login.LoginParams
import com.elvitra.maitang.data.bean.login.RegisterParams
import com.elvitra.maitang.data.bean.login.ResetPWParams
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.http.ErrorResumeFunction
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import retrofit2.Response

/**
 * The constructor is private, so getInstance in the companion creates the only instance and every
 * caller shares it.
 */
class LoginRepository private constructor() : BaseRepository() {

    fun sendSms(
        bean: SMSParams,
        liveData: MutableLiveData<Any>
    ) {
        val encryptData = encryptData(bean)
        request(service.sendVerificationCode(encryptData), liveData)
    }

    fun register(params: RegisterParams, liveData: MutableLiveData<UserDataBean>) {
        // Registration sends user data to the LiveData but passes no callback, so nothing is
        // stored. loginWithPhoneLogged posts to this same endpoint and does save the result.
        requestData(service.registerAppUser(encryptData(params)), liveData)
    }

    fun resetPassword(params: ResetPWParams, liveData: MutableLiveData<Any>) {
        request(service.resetPassword(encryptData(params)), liveData)
    }

    fun loginWithPhone(
        params: LoginParams.PhoneLoginParams,
        liveData: MutableLiveData<UserDataBean>
    ) {
        val encryptData = encryptData(params)
        val callback = object : ResultCallback<UserDataBean> {
            override fun onResult(data: UserDataBean?) {
                saveUserInfo(data)
            }
        }
        // Posts to the WeChat phone-binding endpoint, and on success the callback saves the
        // returned session through saveUserInfo.
        this.requestData(service.bindWechatPhone(encryptData), liveData, callback)
    }

    fun loginWithPhoneLogged(
        params: LoginParams.PhoneLoginParams,
        liveData: MutableLiveData<UserDataBean>
    ) {
        LogUtils.log("lal-bean")
        val encryptData = encryptData(params)
        val callback = object : ResultCallback<UserDataBean> {
            override fun onResult(data: UserDataBean?) {
                saveUserInfo(data)
            }
        }
        this.requestData(service.registerAppUser(encryptData), liveData, callback)
    }

    @Throws(Exception::class)
    fun loginWithWechat(
        params: LoginParams.WxLoginParams,
        liveData: MutableLiveData<UserDataBean>
    ) {
        LogUtils.log("lal-params")
        val encryptData = encryptData(params)
        val callback = object : ResultCallback<UserDataBean> {
            override fun onResult(data: UserDataBean?) {
                saveUserInfo(data)
            }
        }
        requestData(service.loginWechat(encryptData), liveData, callback)
    }

    /** 保存用户信息 */
    private fun saveUserInfo(bean: UserDataBean?) {
        val key = NullSafeDefaults.orEmptyString(bean?.key)
        // Nothing is saved when bean or its extend part is null. Otherwise each nullable field
        // becomes an empty string, zero or false. pointsShopMall is truncated toward zero, so 12.9
        // is stored as 12.
        bean?.extend?.also { extendBean ->
            with(UserPrefs) {
                saveUserSession(
                    NullSafeDefaults.orEmptyString(key),
                    NullSafeDefaults.orEmptyString(extendBean.avatarUrl),
                    NullSafeDefaults.orEmptyString(extendBean.nickname),
                    NullSafeDefaults.orEmptyString(extendBean.phone),
                    NullSafeDefaults.orEmptyString(extendBean.imSign),
                    NullSafeDefaults.orEmptyString(extendBean.invitationCode),
                    NullSafeDefaults.orEmptyString(extendBean.invitationQrcodeUrl),
                    NullSafeDefaults.orZeroFloat(extendBean.pointsShopMall).toInt(),
                    NullSafeDefaults.orFalse(extendBean.isValidate)
                )
                // A null address map is serialized as an empty map, so whenever extend is present
                // both preferences are overwritten.
                memberAddress = JsonUtils.parseMapToJson(extendBean.memberAddress ?: mapOf<String, Any?>())
                receiveAddress = JsonUtils.parseMapToJson(extendBean.receiveAddress ?: mapOf<String, Any?>())
            }
        }
    }

    /**
     * 获取开屏页列表
     */
    fun fetchSplashCovers(
        map: Map<String, String>, liveData: MutableLiveData<SplashCoverList>
    ) {
        requestData(service.listOpenScreenConfigs(map), liveData)
    }

    fun fetchCustomerByDevice(uuid: String, liveData: MutableLiveData<Customer>) {
        // The stored aliDeviceId is sent along with the given uuid. CustomerCallback then saves
        // the returned customer key, which LoginViewModel's parameter builders read back as
        // customerPrimaryKey.
        requestData(
            service.loginByDeviceCode(
                mapOf(
                    "deviceCode" to uuid,
                    "deviceType" to 1,
                    "aliyunDeviceId" to UserPrefs.aliDeviceId
                )
            ), liveData, CustomerCallback()
        )
    }

    fun fetchToken() {
        val tokenCallback = TokenCallback()
        // Runs the call on IO and delivers on main, turns errors into a resumed stream through
        // ErrorResumeFunction, then registers the observer with addDisposable.
        service.getUserSecurity().compose(RxUtils.ioToMain()).onErrorResumeNext(ErrorResumeFunction()).subscribe(tokenCallback)
        addDisposable(tokenCallback)
    }

    /**
     * 单例
     */
    companion object {

        @Volatile
        private var instance: LoginRepository? = null

        val getInstance: LoginRepository
            get() {
                // The volatile read skips the lock once the instance exists. The second check
                // inside synchronized stops two threads from each creating an instance.
                return instance ?: synchronized(this) {
                    instance ?: LoginRepository().also { instance = it }
                }
            }
    }

    class CustomerCallback : ResultCallback<Customer> {
        override fun onResult(data: Customer?) {
            // A missing key overwrites the stored value with an empty string instead of keeping
            // the previous one.
            UserPrefs.customerKey = NullSafeDefaults.orEmptyString(data?.customerKey)
        }
    }

    /**
     * 请求回调
     */
    class TokenCallback : NetObserver<Response<BaseResponse<String>>>() {

        override fun handleResponse(response: Response<BaseResponse<String>>) {
            val headers = response.headers()
            // OkHttp header lookup ignores case. The token is replaced only when the header is
            // present, and the public key only when the body carries data.
            val token: String? = headers["Token"]
            token?.let {
                UserPrefs.token = token
            }

            //公钥
            val encodeKey = response.body()
            encodeKey?.data?.let { publicKey ->
                UserPrefs.publicKey = publicKey
            }
        }
    }
}
