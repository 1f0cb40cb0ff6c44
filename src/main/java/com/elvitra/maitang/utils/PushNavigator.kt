package com.elvitra.maitang.utils

import android.content.Intent
import com.syvara.core.config.LibraryConfig

/**
 * Opens the screen a vendor push message leads to; type is the push channel (1: Huawei).
 */
class PushNavigator(val type: Int) {

    fun putNavigator(intent: Intent) {
        LibraryConfig.getInstance().context.startActivity(intent)
    }
}
