package com.elvitra.maitang.weight.popup

import android.view.LayoutInflater
import android.view.View
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.photo.photopicker.OnPickerResultListener
import com.syvara.core.photo.photopicker.PhotoPickerBuilder
import com.syvara.core.popup.BottomPopupWindow
import com.elvitra.maitang.util.AppNavigator

/**
 * Bottom popup of the web page's video input: record a video (result 1660 to the activity) or
 * pick one video from the album (result to the picker listener).
 */
class VideoPopup(activity: BaseActivity?, picker: OnPickerResultListener?) : BottomPopupWindow(activity) {

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_video, null)
        view.findViewById<View>(R.id.tv_pop_camera).setOnClickListener {
            dismiss()
            AppNavigator.startVideoRecord(activity!!, 1660)
        }
        view.findViewById<View>(R.id.tv_pop_album).setOnClickListener {
            dismiss()
            PhotoPickerBuilder.createInstance().setMaxCount(1).setShowCamera(false)
                .selectImageType(false).startPicker(activity, picker)
        }
        view.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener { dismiss() }
        contentView = view
    }
}
