/*
 * Bundles a phone, its code and the new password.
 */
package com.elvitra.maitang.data.bean.login

import java.io.Serializable

data class ResetPWParams (val phone: String,
                        val code: String,
                        val password: String): Serializable
