/*
 * Identity image and name pair; both must be passed, as neither has a default.
 */
package com.elvitra.maitang.data.bean

data class UserIdentity(
    val identityImg:String,
    val identityName:String
)
