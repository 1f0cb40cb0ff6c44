package com.elvitra.maitang.weight.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.syvara.community.R
import com.syvara.core.popup.BottomPopupWindow

/**
 * Bottom popup for a page's video file input: record a video or choose a file. It stays open while
 * the started screen runs; closing it any other way counts as cancel.
 */
class SelectVideoFormFilePop(activity: Activity, private val callback: Callback) : BottomPopupWindow(activity) {

    interface Callback {
        fun onCapture(window: SelectVideoFormFilePop)
        fun onSelectFile(window: SelectVideoFormFilePop)
        fun cancel()
    }

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_select_file, null)
        view.findViewById<TextView>(R.id.tv_pop_capture).setText(R.string.web_pop_record_video)
        view.findViewById<TextView>(R.id.tv_pop_capture).setOnClickListener { callback.onCapture(this) }
        view.findViewById<TextView>(R.id.tv_pop_file).setText(R.string.web_pop_select_file)
        view.findViewById<TextView>(R.id.tv_pop_file).setOnClickListener { callback.onSelectFile(this) }
        view.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener { dismiss() }
        contentView = view
        setOnDismissListener { callback.cancel() }
    }
}
