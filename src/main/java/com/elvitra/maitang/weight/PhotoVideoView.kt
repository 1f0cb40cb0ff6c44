/*
 * Frame that shows up to three images from a list, in one of three prepared layout groups chosen
 * by the list size. The layout is inflated into this frame the first time mView is read.
 * setPhotoMutable then picks a group, makes it visible and passes each slot's fileUrl to the
 * shared ImageLoader.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.PhotoAndVideoBean

/**
 * 描述：封装图片合视频View
 */

class PhotoVideoView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val mView by lazy {
        // With this as the root, the inflated layout is attached here and the frame itself is
        // returned, so the lookups below search the whole frame.
        inflate(context, com.syvara.community.R.layout.view_photo_or_video, this)
    }

    fun setType(type: Int) {

    }

    fun setClickListener(listener: ClickListener) {

    }

    //图片视频集合
    private fun setPhotoMutable(photos: List<PhotoAndVideoBean>) {
        // An empty list changes nothing, and a list longer than three fills the three-slot row
        // with items 0 to 2, so five photos show only the first three. Groups are only ever made
        // visible here, never hidden again, so a group shown by an earlier call stays visible.
        when (photos.size) {
            0 -> {
            }
            1 -> {
                //单张图片
                val view = mView.findViewById<FrameLayout>(R.id.fl_item_size_1)
                view.visibility = View.VISIBLE
                val ivPhoto = mView.findViewById<ImageView>(R.id.iv_item_size_1)
                loadImage(ivPhoto, photos[0].fileUrl)
            }
            2 -> {
                //两张图片
                val view = mView.findViewById<LinearLayout>(R.id.ll_item_size_2)
                view.visibility = View.VISIBLE

                val ivPhoto1 = mView.findViewById<ImageView>(R.id.iv_item_size_2_1)
                loadImage(ivPhoto1, photos[0].fileUrl)

                val ivPhoto2 = mView.findViewById<ImageView>(R.id.iv_item_size_2_2)
                loadImage(ivPhoto2, photos[1].fileUrl)
            }
            else -> {
                //3张图片
                val view = mView.findViewById<LinearLayout>(R.id.ll_item_size_3)
                view.visibility = View.VISIBLE

                val ivPhoto1 = mView.findViewById<ImageView>(R.id.iv_item_size_3_1)
                loadImage(ivPhoto1, photos[0].fileUrl)

                val ivPhoto2 = mView.findViewById<ImageView>(R.id.iv_item_size_3_2)
                loadImage(ivPhoto2, photos[1].fileUrl)

                val ivPhoto3 = mView.findViewById<ImageView>(R.id.iv_item_size_3_3)
                loadImage(ivPhoto3, photos[2].fileUrl)
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage(imageView: ImageView, path: String) {
        ImageLoader.getInstance().loadImage(path, imageView)
    }

    interface ClickListener {

    }

}
