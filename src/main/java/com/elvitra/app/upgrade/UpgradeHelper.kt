/*
 * Holds, in its companion, the application and the close listener that UpgradeAppActivity's
 * forced-update close button calls.
 */
package com.elvitra.app.upgrade

import android.app.Application

class UpgradeHelper {
    companion object {
        var application: Application? = null

        var closeAppListener: OnCloseAppListener? = null
            private set

        fun setOnCloseAppListener(listener: OnCloseAppListener?) {
            closeAppListener = listener
        }
    }

    fun interface OnCloseAppListener {
        fun onClose()
    }
}
