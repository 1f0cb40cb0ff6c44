package com.elvitra.maitang.weight.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.syvara.community.R
import com.syvara.core.popup.BottomPopupWindow

/**
 * Bottom popup of the web page's file input: capture, or choose a file. Dismissed without a
 * choice (cancel button, outside tap, back) it calls cancel().
 */
class SelectVideoFormFilePop(activity: Activity, private val callback: Callback) : BottomPopupWindow(activity) {
    private var chosen = false

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_select_form_file, null)
        view.findViewById<View>(R.id.tv_pop_camera).setOnClickListener { choose { callback.onCapture(this) } }
        view.findViewById<View>(R.id.tv_pop_album).setOnClickListener { choose { callback.onSelectFile(this) } }
        view.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener { dismiss() }
        contentView = view
        setOnDismissListener {
            if (!chosen) callback.cancel()
            chosen = false
        }
    }

    private fun choose(action: () -> Unit) {
        chosen = true
        dismiss()
        action()
    }

    interface Callback {
        fun onCapture(window: SelectVideoFormFilePop)
        fun onSelectFile(window: SelectVideoFormFilePop)
        fun cancel()
    }
}
