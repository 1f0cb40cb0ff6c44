/*
 * Connects the login screens to LoginRepository. Each action builds request parameters, partly
 * from UserPrefs, and passes them along with one of its LiveData holders, which the repository
 * fills with the result. fetchCustomer stores the customer key that the login and bind builders
 * read later. It has to finish before those calls for the key to be included.
 */
package com.elvitra.maitang.module.login.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.syvara.core.utils.DeviceUtils
import com.elvitra.maitang.data.bean.SplashCoverList
import com.elvitra.maitang.data.bean.UserDataBean
import com.elvitra.maitang.data.bean.login.Customer
import com.elvitra.maitang.data.bean.login.LoginParams
import com.elvitra.maitang.data.bean.login.SMSParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs

class LoginViewModel constructor(
    private val loginRepository: LoginRepository
) : BaseViewModel<LoginRepository>() {

    fun fetchToken() {
        loginRepository.fetchToken()
    }

    /**
     * Both phone login and WeChat login post to this holder, so an observer cannot tell which path
     * produced a value.
     */
    val loginLiveData: MutableLiveData<UserDataBean> by lazy {
        MutableLiveData<UserDataBean>()
    }

    val smsLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    val bindPhoneLiveData: MutableLiveData<UserDataBean> by lazy {
        MutableLiveData<UserDataBean>()
    }

    val customerLiveData: MutableLiveData<Customer> by lazy {
        MutableLiveData<Customer>()
    }

    /**
     * Kept private but handed out through observeSplashCovers, which returns this same mutable
     * instance.
     */
    private val splashCoverLiveData: MutableLiveData<SplashCoverList> by lazy {
        MutableLiveData<SplashCoverList>()
    }

    fun observeSplashCovers(): MutableLiveData<SplashCoverList> {
        return splashCoverLiveData
    }

    /** 手机登录 */
    fun loginByPhone(phone: String, code: String) {
        // Phone login goes through loginWithPhoneLogged, which posts to the registration endpoint
        // and saves the returned session.
        loginRepository.loginWithPhoneLogged(buildPhoneLoginParams(phone, code), loginLiveData)
    }

    /** 生成 request_body */
    private fun buildPhoneLoginParams(phone: String, code: String): LoginParams.PhoneLoginParams {
        val aliDeviceId = UserPrefs.aliDeviceId
        val customerKey = UserPrefs.customerKey
        // The phone number doubles as the identifier. The device id is sent as invitationCode, or
        // an empty string when it is null.
        return LoginParams.PhoneLoginParams(phone, code, identifier = phone, deviceId = aliDeviceId, invitationCode = NullSafeDefaults.orEmptyString(DeviceUtils.getDeviceId()), customerPrimaryKey = customerKey)
    }

    private fun buildWechatBindParams(phone: String, code: String): LoginParams.PhoneLoginParams {
        val aliDeviceId = UserPrefs.aliDeviceId
        val customerKey = UserPrefs.customerKey
        // Identical to buildPhoneLoginParams except that it sets identityType to "wechat".
        return LoginParams.PhoneLoginParams(phone, code, identityType = "wechat", identifier = phone, deviceId = aliDeviceId, invitationCode = NullSafeDefaults.orEmptyString(DeviceUtils.getDeviceId()), customerPrimaryKey = customerKey)
    }

    fun bindPhone(phone: String, code: String) {
        // Results go to bindPhoneLiveData, separate from loginLiveData, although both paths save
        // the user session.
        loginRepository.loginWithPhone(buildWechatBindParams(phone, code), bindPhoneLiveData)
    }

    @Throws(Exception::class)
    fun loginByWechat(code: String) {
        loginRepository.loginWithWechat(buildWxLoginParams(code), loginLiveData)
    }

    /** 生成 request_body */
    private fun buildWxLoginParams(code: String): LoginParams.WxLoginParams {
        val aliDeviceId = UserPrefs.aliDeviceId
        val customerKey = UserPrefs.customerKey
        return LoginParams.WxLoginParams(code, "YOUR_WECHAT_APP_ID", deviceId = aliDeviceId, invitationCode = NullSafeDefaults.orEmptyString(DeviceUtils.getDeviceId()), customerPrimaryKey = customerKey)
    }

    fun sendSms(bean: SMSParams) {
        loginRepository.sendSms(bean, smsLiveData)
    }

    fun fetchCustomer(deviceId: String) {
        loginRepository.fetchCustomerByDevice(deviceId, customerLiveData)
    }

    fun fetchSplashCoversByDevice(deviceId: String) {
        // Only the device code is sent as the query map.
        loginRepository.fetchSplashCovers(mapOf("deviceCode" to deviceId), splashCoverLiveData)
    }
}
