package com.syvara.core.app.imageshow

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.syvara.core.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.image.ImageLoader

/**
 * Full-screen pager of images: extras "image_attr" (list of image URLs) and "cur_position" (the
 * page shown first). Tapping an image closes the screen.
 */
class ImagesActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_images

    override fun initData(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val urls = intent.getSerializableExtra("image_attr") as? List<String> ?: emptyList()
        val pager = findViewById<ViewPager>(R.id.vp_images)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                ImageLoader.getInstance().display(urls[position], image)
                image.setOnClickListener { finish() }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.currentItem = intent.getIntExtra("cur_position", 0)
    }
}
