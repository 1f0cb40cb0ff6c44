package com.syvara.core.app.imageshow

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.elvitra.maitang.data.bean.PhotoAndVideoBean
import com.elvitra.maitang.module.bigimage.ImagePagerAdapter
import com.syvara.core.R
import com.syvara.core.app.base.BaseActivity

/**
 * Pages through the image URLs of the "image_attr" extra, from the "cur_position" one; a tap on an
 * image closes the screen.
 */
class ImagesActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_images

    override fun initData(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val urls = intent.getSerializableExtra("image_attr") as? List<String> ?: emptyList()
        val pager = findViewById<ViewPager>(R.id.vp_images)
        pager.adapter = ImagePagerAdapter(this, urls.map { PhotoAndVideoBean(it, it) }, object : ImagePagerAdapter.ToggleListener {
            override fun onToggle() = finish()
        })
        pager.currentItem = intent.getIntExtra("cur_position", 0)
    }
}
