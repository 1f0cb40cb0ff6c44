/*
 * Backs a ViewPager with one page per image URL. instantiateItem inflates a page, hands its
 * ImageView and URL to the shared image loader, adds the page to the container and returns the
 * view itself as the page key. That is why isViewFromObject is a plain equality check and
 * destroyItem removes that object as a View.
 */
package com.elvitra.maitang.live.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.syvara.community.R
import com.syvara.core.utils.image.ImageLoader

class ImagePagerAdapter(
    private val activity: Activity,
    private val images: List<String>
) : PagerAdapter() {

    private val inflater: LayoutInflater by lazy {
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = images.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_live_config, container, false)

        ImageLoader.getInstance().load(images[position], view.findViewById<ImageView>(com.elvitra.maitang.R.id.iv_live_config))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        container.removeView(obj as View)

}
