/*
 * Inflates the shared file-picker layout with video labels, and dismisses the popup before each
 * choice starts its screen. Recording first asks for camera, microphone and storage permissions,
 * while picking hands the result to the given listener.
 */
package com.elvitra.maitang.weight.popup

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.hogolife.base.mediarecord.VideoRecordActivity
import com.syvara.community.R
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.photo.photopicker.PhotoPickerBuilder
import com.syvara.core.popup.BottomPopupWindow
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Bottom popup for a page asking for a video: record one (VideoRecordActivity, result 1260 to the
 * activity) or pick one from the album (result to the picker listener).
 */
class VideoPopup(private val activity: Activity, picker: OnPickerResultListener) : BottomPopupWindow(activity) {

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_select_file, null)
        view.findViewById<TextView>(R.id.tv_pop_capture).setText(R.string.web_pop_record_video)
        view.findViewById<TextView>(R.id.tv_pop_capture).setOnClickListener {
            // Dismissing before the permission request means the popup is already gone when the
            // system permission dialog appears.
            dismiss()
            record()
        }
        view.findViewById<TextView>(R.id.tv_pop_file).setText(R.string.web_pop_pick_video)
        view.findViewById<TextView>(R.id.tv_pop_file).setOnClickListener {
            dismiss()
            // The album picker allows one item and hides its camera tile, since recording has its
            // own button.
            PhotoPickerBuilder.createInstance().setMaxCount(1).setShowCamera(false)
                .selectImageType(false).startPicker(activity, picker)
        }
        // Cancel only dismisses, and no dismiss listener is set, so closing the popup reports
        // nothing to anyone.
        view.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener { dismiss() }
        contentView = view
    }

    @SuppressLint("CheckResult")
    private fun record() {
        // The request emits one result that is true only if every permission is granted; on any
        // refusal nothing starts and the activity gets no 1260 result.
        RxPermissions(activity)
            .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) activity.startActivityForResult(Intent(activity, VideoRecordActivity::class.java), 1260)
            }
    }
}
