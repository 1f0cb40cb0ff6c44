/*
 * Shows a publish popup with a close icon and two entries, hand and idle. Each entry passes a URL
 * from ApiUrls to AppNavigator.handleUrl and then dismisses the popup. The hand entry works only
 * when the hand string passed to the constructor is non-empty.
 */
package com.elvitra.maitang.weight.popup

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import com.elvitra.maitang.R
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.weight.BasePopupWindow
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import org.jetbrains.anko.sdk27.coroutines.onClick

//广场发布弹窗
class SquarePublishPopup(activity: Activity, private val hand: String) :
    BasePopupWindow(activity, com.syvara.community.R.layout.pop_square_publish) {
    /**
     * Binding runs in init, so the listeners are attached as soon as the popup is constructed.
     */
    init {
        bindViews()
    }

    private fun bindViews() {
        val ivSquarePublish = layoutView.findViewById<ImageView>(R.id.iv_square_publish_close)
        ivSquarePublish.onClick {
            dismissIfAlive()
        }
        val llSquareHand = layoutView.findViewById<LinearLayout>(R.id.ll_square_hand)
        llSquareHand.onClick {
            // An empty hand only shows a toast and leaves the popup open, so no URL is built from
            // it.
            if (hand.isEmpty()) {
                ToastUtil.toastShortMessage("暂时没有分类！")
            } else {
                AppNavigator.handleUrl(ApiUrls.getAddHandStickUrl(hand))
                dismissIfAlive()
            }
        }

        val llSquareIdle = layoutView.findViewById<LinearLayout>(R.id.ll_square_idle)
        llSquareIdle.onClick {
            AppNavigator.handleUrl(ApiUrls.getAddIdleUrl())
            dismissIfAlive()
        }
    }
}
