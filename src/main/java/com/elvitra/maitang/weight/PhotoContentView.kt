/*
 * Shows a post's media inside a frame that takes every touch: either the first video's cover sized
 * to shared card dimensions, or the photos in a RecyclerView. bindMedia decides which container is
 * visible. When both lists are non-empty, photos win, because the photo branch runs second and
 * hides the video frame. isHandy must be set before bindMedia, since its value is passed to each
 * new adapter.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.PhotoAndVideoBean
import com.elvitra.maitang.media.PhotoVideoAdapter
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.LayoutSizes

/**
 * 朋友圈图片，视频布局
 */
class PhotoContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
/**
 * Read only when bindMedia builds an adapter; changing it later has no effect on an adapter that
 * already exists.
 */
private var isHandy: Boolean = false

    fun setIsHandy(isHandy: Boolean) {
        this.isHandy = isHandy

    }

    fun setItemClick(listener: PhotoVideoAdapter.Listener) {}

    /**
     * The layout is inflated into this frame on the first call to bindMedia.
     */
    private val mView: View by lazy {
        View.inflate(context, com.syvara.community.R.layout.view_content_photo_or_video, this)
    }

    fun bindMedia(videos: List<PhotoAndVideoBean>, photos: List<PhotoAndVideoBean>) {

        if (videos.isNotEmpty()) {
            // Only the first video is shown; any further entries are ignored.
            val imgPath: String? = videos[0].coverUrl
            ImageLoader.getInstance().loadImage(imgPath, mView.findViewById<ImageView>(R.id.iv_content_video))
            val fl_content_video = mView.findViewById<FrameLayout>(R.id.fl_content_video)
            fl_content_video.visibility = View.VISIBLE
            val rl_content_photo = mView.findViewById<RecyclerView>(R.id.rl_content_photo)
            rl_content_photo.visibility = View.GONE
            // Both sizes come from the shared LayoutSizes instance, so every video card here gets
            // the same width and height.
            val viewWidth = LayoutSizes.sharedInstance.cardWidth
            val viewHeight = LayoutSizes.sharedInstance.imageHeight

            val fl_content_videoLayoutParams = fl_content_video.layoutParams
            fl_content_videoLayoutParams.width = viewWidth
            fl_content_videoLayoutParams.height = viewHeight
            fl_content_video.layoutParams = fl_content_videoLayoutParams
        } else {
            val fl_content_video = mView.findViewById<FrameLayout>(R.id.fl_content_video)
            fl_content_video.visibility = View.GONE
        }

        if (photos.isNotEmpty()) {
            val rl_content_photo = mView.findViewById<RecyclerView>(R.id.rl_content_photo)
            val fl_content_video = mView.findViewById<FrameLayout>(R.id.fl_content_video)
            fl_content_video.visibility = View.GONE
            rl_content_photo.visibility = View.VISIBLE
            // One photo uses a single-column linear list; two or more use a three-column grid, so
            // for example four photos form two rows of three and one.
            if (NullSafeDefaults.orEmptyList(photos).size> 1) {
                rl_content_photo.setLayoutManager(GridLayoutManager(rl_content_photo.getContext(), 3))
            } else {
                rl_content_photo.setLayoutManager(LinearLayoutManager(rl_content_photo.getContext()))
            }
            // A new adapter over a fresh mutable copy of photos is built on every bind, so later
            // changes to the caller's list do not reach it.
            val mAdapter = PhotoVideoAdapter(com.syvara.community.R.layout.item_square_photo, photos.toMutableList(),isHandy)
            rl_content_photo.setAdapter(mAdapter)

        } else {
            val rv_photo_list = mView.findViewById<RecyclerView>(R.id.rl_content_photo)
            rv_photo_list.visibility = View.GONE
        }

    }

    //拦截所有触摸事件，子控件不接收
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Events then go to this frame's own onTouchEvent, so a click listener set on the view
        // itself handles taps anywhere over the media.
        return true
    }

}
