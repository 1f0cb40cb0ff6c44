/*
 * Full-screen cover fragment that loads the image named by the "coverPath" argument and wires two
 * taps. Tapping the image logs a "弹屏" click with both arguments, passes "clickUrl" to AppNavigator
 * and finishes the host activity. Tapping close logs "弹屏跳过" and calls goBack.
 */
package com.elvitra.maitang.Dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.AppNavigator
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * @Description: 弹屏图
 */
class CoverDialog : BaseFragment() {

    override fun getLayoutId(): Int = com.syvara.community.R.layout.dialog_image

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Absent arguments or keys become empty strings, so both listeners still run with ""
        // values.
        val coverPath = arguments?.getString("coverPath", "") ?: ""
        val clickUrl = arguments?.getString("clickUrl", "") ?: ""
        showCover(coverPath)
        requireView().findViewById<ImageView>(R.id.iv_dialog_cover).onClick {
            EventTrackingManager.trackButtonClick(
                "弹屏",
                mapOf("coverPath" to coverPath, "clickUrl" to clickUrl)
            )
            handleClickUrl(clickUrl)
        }
        requireView().findViewById<ImageView>(R.id.iv_dialog_close).onClick {
            EventTrackingManager.trackButtonClick(
                "弹屏跳过",
                mapOf("coverPath" to coverPath, "clickUrl" to clickUrl)
            )
            goBack()
        }
    }

    private fun showCover(url: String) {
        // An empty path skips loading and leaves the cover view as the layout defines it.
        if (TextUtils.isEmpty(url)) return
        ImageLoader.getInstance()
            .load(
                mContext,
                url,
                requireView().findViewById<ImageView>(R.id.iv_dialog_cover),
                mContext.resources.getDimension(com.syvara.community.R.dimen.dp_5).toInt()
            )
    }

    private fun handleClickUrl(url: String) {
        AppNavigator.handleUrl(url)
        // The activity is finished whatever the URL was, including an empty one.
        mActivity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }

}
