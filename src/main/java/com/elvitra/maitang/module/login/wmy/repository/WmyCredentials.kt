package com.elvitra.maitang.module.login.wmy.repository

/**
 * The app's client id at Weimob (WMY), sent with the app ticket to its pages. Callers read it as
 * `clientId` or `getClientId()`.
 */
object WmyCredentials {
    @JvmField
    val clientId: String = "YOUR_WMY_CLIENT_ID"

    fun getClientId(): String = clientId
}
