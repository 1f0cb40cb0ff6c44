/*
 * Holds one customer key, marked Serializable so instances can be written in serialized form.
 */
package com.elvitra.maitang.data.bean.login

import java.io.Serializable

data class Customer (
    val customerKey:String
):Serializable
