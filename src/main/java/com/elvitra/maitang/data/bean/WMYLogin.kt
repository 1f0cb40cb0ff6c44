/*
 * Login response holding a nullable error code and message, a nullable app ticket with an integer
 * expiry, and a global ticket string.
 */
package com.elvitra.maitang.data.bean

data class WMYLogin(
    var code: Code?,
    var data: Data?,
    var globalTicket: String?
) {
    data class Code(
        var errcode: String?,
        var errmsg: String?
    )

    data class Data(
        var appTicket: String?,
        var expires: Int?
    )
}
