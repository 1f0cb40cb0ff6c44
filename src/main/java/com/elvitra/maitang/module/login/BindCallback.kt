/*
 * Receives the result of the IM login that BindPhoneActivity starts, and only writes a debug log
 * line for success or for the error message.
 */
package com.elvitra.maitang.module.login

import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.im.IMManager

class BindCallback : IMManager.LoginListener {
    override fun onLoginSuccess() {
        LogUtils.debug("lal-log_success")
    }

    override fun error(msg: String) {
        LogUtils.debug("lal-log_error$msg")
    }
}
