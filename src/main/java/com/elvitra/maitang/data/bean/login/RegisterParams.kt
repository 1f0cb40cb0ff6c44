/*
 * Carries six registration fields, all required strings with no defaults; nothing here checks or
 * trims them.
 */
package com.elvitra.maitang.data.bean.login

import java.io.Serializable

data class RegisterParams (val account: String,
                      val password: String,
                      val phone: String ,
                      val code: String,
                      val customerKey: String,
                      val nickname: String): Serializable
