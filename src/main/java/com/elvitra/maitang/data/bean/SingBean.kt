/*
 * Holds sign-in status: continueDay and points as strings, plus two boolean flags.
 */
package com.elvitra.maitang.data.bean

data class SingBean(
    val continueDay: String,
    val nowDaySignIn:Boolean,
    val taskAble: Boolean,
    val points: String,
)
