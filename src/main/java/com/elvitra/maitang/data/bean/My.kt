/*
 * My only scopes MyBean, a Serializable holder of one Int type.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class My {
    data class MyBean(
        val type: Int
    ):Serializable
}
