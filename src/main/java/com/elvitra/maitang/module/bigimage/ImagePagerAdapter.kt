/*
 * Pager adapter that inflates one page per PhotoAndVideoBean and reports taps back to its host. An
 * entry whose file URL contains ".mp4" shows its cover with a play icon and opens the video player
 * on tap. Any other entry shows the file itself, and a tap calls ToggleListener.onToggle.
 */
package com.elvitra.maitang.module.bigimage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import com.syvara.community.R
import com.syvara.core.utils.image.ImageLoader
import com.syvara.core.weight.photoview.OnViewTapListener
import com.syvara.core.weight.photoview.PhotoView
import com.elvitra.maitang.data.bean.PhotoAndVideoBean
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults

// 自定义 Adapter
class ImagePagerAdapter(
    val activity: AppCompatActivity,
    private val images: List<PhotoAndVideoBean>,
    val listener: ToggleListener
) : PagerAdapter() {
    private val mInflater: LayoutInflater by lazy {
        activity.getSystemService(
            AppCompatActivity.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
    }

    /**
     * Pages are keyed by their root view, because instantiateItem returns the inflated view itself
     * as the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = mInflater.inflate(R.layout.item_image_show, container, false)
        val photoView =  itemView.findViewById<PhotoView>(R.id.photoView)
        val playView =  itemView.findViewById<ImageView>(R.id.iv_video_play)
        val bean = images[position]
        // This is a plain substring test, so ".mp4" anywhere in the URL, a query string included,
        // marks the entry as a video.
        var isPlay = bean.fileUrl.contains(".mp4")
        val imageUrl = if (isPlay) {
            playView.visibility = View.VISIBLE
            bean.coverUrl
        } else {
            playView.visibility = View.GONE
            bean.fileUrl
        }
        ImageLoader.getInstance().display(imageUrl, photoView)
        photoView.setOnViewTapListener(object :OnViewTapListener{
            override fun onViewTap(view: View?, x: Float, y: Float) {
                if (isPlay) {
                    AppNavigator.playVideo(NullSafeDefaults.orEmptyString(bean.fileUrl))
                } else {
                    listener.onToggle()
                }
            }
        })
        // The pager expects the page to be attached to the container here; destroyItem later
        // removes this same view.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Called on each tap on a non-video page; BigImageActivity uses it to show or hide its top and
     * bottom bars.
     */
    interface ToggleListener{
        fun onToggle()
    }
}
