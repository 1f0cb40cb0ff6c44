/*
 * Groups four nullable, mutable string fields for a login call, none with defaults.
 */
package com.elvitra.maitang.data.bean

data class WMYLoginParam(
    var headurl: String?,
    var nickname: String?,
    var openUserId: String?,
    var telephone: String?
)
