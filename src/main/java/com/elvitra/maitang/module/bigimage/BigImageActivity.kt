/*
 * Shows a swipeable full-screen gallery of the entries held in BigImageStore, with a top bar and a
 * bottom caption that follow the selected page. initData builds the pager from the store's list
 * and opens it at the store's current index. It then refreshes the texts on each page change and
 * fills the share popup from the current page. The store must be filled before this screen starts,
 * and onDestroy empties it.
 */
package com.elvitra.maitang.module.bigimage

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.elvitra.maitang.data.bean.PhotoAndVideoBean
import com.elvitra.maitang.data.bean.Share
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.weight.popup.VideoSharePopup
import kotlinx.android.synthetic.main.activity_big_image.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BigImageActivity : BaseActivity() {

    /**
     * Holds the store's own list rather than a copy, so BigImageStore.clear() in onDestroy empties
     * this list as well.
     */
    private val mBean: ArrayList<WebJsParams.LookImageInfoBean> by lazy {
        BigImageStore.beanList
    }
    private val mSharePop: VideoSharePopup by lazy { VideoSharePopup(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_big_image
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Null URLs become empty strings, so the adapter can test them for ".mp4" without null
        // checks.
        val photos: List<PhotoAndVideoBean> = mBean.mapTo(ArrayList()) {
            PhotoAndVideoBean(
                NullSafeDefaults.orEmptyString(it.attachmentUrl),
                NullSafeDefaults.orEmptyString(it.attachmentCoverUrl)
            )
        }

        val adapter = ImagePagerAdapter(this, photos,object :ImagePagerAdapter.ToggleListener{
            override fun onToggle() {
                // Each bar flips on its own; the two stay in step only while both start with the
                // same visibility.
                if (ll_big_image_bottom.visibility == View.VISIBLE){
                    ll_big_image_bottom.visibility = View.GONE
                }else{
                    ll_big_image_bottom.visibility = View.VISIBLE
                }
                if (cl_big_image_top.visibility == View.VISIBLE){
                    cl_big_image_top.visibility = View.GONE
                }else{
                    cl_big_image_top.visibility = View.VISIBLE
                }
            }
        })
        // While currentIndex is still -1, the store returns empty strings, so these texts stay
        // blank until a page is selected.
        tv_big_image_content.text = BigImageStore.currentContent
        tv_big_image_content_title.text = BigImageStore.currentTitle
        tv_big_image_title.text = BigImageStore.currentCategory
        fvp_image.adapter = adapter
        fvp_image.setCurrentItem(BigImageStore.currentIndex)

        fvp_image.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tv_big_image_content.text = BigImageStore.getContent(position)
                tv_big_image_content_title.text = BigImageStore.getTitle(position)

                tv_big_image_title.text = BigImageStore.getCategory(position)
            }
        })
        iv_back_big_image.onClick {
            finish()
        }

        tv_big_image_share.onClick {
            // Pager position and store index match because photos was mapped one to one, in order,
            // from this same list.
            var currentUrl = NullSafeDefaults.orEmptyString(BigImageStore.beanList[fvp_image.currentItem].attachmentUrl)
            mSharePop.setShareBean(
                Share.ShareVideoOrImageBean(
                    BigImageStore.getCategory(fvp_image.currentItem),
                    BigImageStore.getContent(fvp_image.currentItem),
                    currentUrl
                )
            )
            mSharePop.showAtBottom(root_big_image)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared list and sets currentIndex back to -1, so a later opening does not
        // show stale entries.
        BigImageStore.clear()
    }


}
