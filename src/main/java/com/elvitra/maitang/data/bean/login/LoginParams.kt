/*
 * Holds the serializable login payloads, one per sign-in path: account and password, phone and
 * code, or a WeChat code with an app id. They carry only data, with no checks.
 */
package com.elvitra.maitang.data.bean.login

import java.io.Serializable

class LoginParams {

    data class AccountLoginParams (val account: String,
                              val password: String): Serializable
    /**
     * Only phone and code must be given; the other fields have defaults, identityType being phone,
     * and WxLoginParams repeats them with wechat instead.
     */
    data class PhoneLoginParams (
        val phone: String,
        val code: String,
        val userSource: String = "app",
        val identityType: String = "phone",
        val identifier: String = "",
        val deviceId: String = "",
        val deviceType: String = "1",
        val invitationCode: String = "",
        val customerPrimaryKey: String = ""
                                 ): Serializable
    data class WxLoginParams(
        val wxCode: String,
        val wxAppId: String,
        val userSource: String = "app",
        val identityType: String = "wechat",
        val identifier: String = "",
        val deviceId: String = "",
        val deviceType: String = "1",
        val invitationCode: String = "",
        val customerPrimaryKey: String = ""
    ) : Serializable
}
