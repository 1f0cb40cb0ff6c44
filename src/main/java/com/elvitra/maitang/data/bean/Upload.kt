/*
 * Nests two Serializable upload types whose defaults let them be built without arguments.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Upload {
    data class UploadBean(
            val rows: List<UpLoadInfoBean> = emptyList()
    ): Serializable

    data class UpLoadInfoBean(
        val key: String = "",
        val url: String = ""
    ): Serializable
}
