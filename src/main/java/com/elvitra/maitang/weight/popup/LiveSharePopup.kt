/*
 * Shows a full-screen live-room share card with a title, a formatted time, a QR image and six
 * photos. While the card is up, the activity window behind it is dimmed. The expected order is to
 * construct the popup, call bindData, then call show. Tapping a WeChat button captures the card's
 * content view as a bitmap, tells the listener, hands the bitmap to WechatShare and closes the
 * popup. Dismissing by any route restores the activity window's alpha through the dismiss
 * listener.
 */
package com.elvitra.maitang.weight.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.syvara.core.utils.BitmapUtil
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.TimeUtils
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.share2.WechatShare
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Popup for sharing a live room
 */
class LiveSharePopup(private val activity: Activity, private val listener: ShareListener) :
    PopupWindow() {

    private val inflater: LayoutInflater by lazy {
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Inflated lazily, but the init block reads it first, so inflation happens during construction
     * and every later findViewById searches this same tree.
     */
    private val layoutView: View by lazy {
        inflater.inflate(com.syvara.community.R.layout.pop_live_share, null)
    }

    init {
        //bg popup start
        contentView = layoutView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        animationStyle = com.syvara.community.R.style.PopupBottomTranslate
        update()

        // The popup background is fully transparent, so the dimming the user sees comes from the
        // activity window set by setWindowAlpha.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        // This covers every dismissal path, both the close button and dismissal after sharing, so
        // the dim is always undone.
        setOnDismissListener { setWindowAlpha(activity, 1.0f) }
        // bg end
        bindClickListeners()
    }

    /**
     * Bind data for popup
     */
    @SuppressLint("SetTextI18n")
    fun bindData(title: String, time: Long, qr: String, photoList: List<String>) {
        with(layoutView) {
            findViewById<TextView>(R.id.tv_live_share_title).text = title
            findViewById<TextView>(R.id.tv_live_share_time).text =
                "时间: ${TimeUtils.formatTime(time)}"
            ImageLoader.getInstance().display(qr, findViewById(R.id.iv_live_share_qr))

            // One try block wraps all six slots, so a failure on any slot leaves the remaining
            // slots unloaded.
            try {
                ImageLoader.getInstance().display(
                    photoList[safeIndex(photoList, 0)], findViewById(R.id.iv_live_1)
                )
                ImageLoader.getInstance().display(
                    photoList[safeIndex(photoList, 1)], findViewById(R.id.iv_live_2)
                )
                ImageLoader.getInstance().display(
                    photoList[safeIndex(photoList, 2)], findViewById(R.id.iv_live_3)
                )
                ImageLoader.getInstance().display(
                    photoList[safeIndex(photoList, 3)], findViewById(R.id.iv_live_4)
                )
                ImageLoader.getInstance().display(
                    photoList[safeIndex(photoList, 4)], findViewById(R.id.iv_live_5)
                )
                ImageLoader.getInstance().display(
                    photoList[safeIndex(photoList, 5)], findViewById(R.id.iv_live_6)
                )
            } catch (e: Exception) {
                LogUtils.d("lal-直播间分享，图片转换出现问题${e.message}")
                e.printStackTrace()
            }

        }
    }

    // Get remainder subscript
    private fun safeIndex(list: List<*>, position: Int): Int {
        // A position past the end wraps around: with 4 photos, position 5 gives 5 % 4 = 1, so the
        // sixth slot repeats the second photo. With an empty list, 0 % 0 throws
        // ArithmeticException, which the caller's catch logs.
        val index = if (position < list.size) position else position % list.size
        LogUtils.d("lal-取余下标$index")
        return index
    }

    /**
     * Close and share with weChat
     */
    private fun bindClickListeners() {
        with(layoutView) {
            findViewById<ImageView>(R.id.iv_pop_close).onClick { dismissSafely() }

            // Share with weChat zoom
            findViewById<TextView>(R.id.tv_wx_zoom).onClick { captureAndShare(true) }
            findViewById<ImageView>(R.id.iv_wx_zoom).onClick { captureAndShare(true) }

            // share with weChat
            findViewById<TextView>(R.id.tv_wx).onClick { captureAndShare(false) }
            findViewById<ImageView>(R.id.iv_wx).onClick { captureAndShare(false) }
        }
    }

    /**
     * The listener hears about the share before it starts, and the popup is then dismissed, which
     * triggers the alpha restore.
     */
    private fun shareBitmap(bitmap: Bitmap, isZoom: Boolean) {
        listener.onShareStart()
        WechatShare(activity).shareBitmap(bitmap, isZoom)
        dismissSafely()
    }

    /**
     * Capture and share
     *
     * @param isZoom zoom
     */
    private fun captureAndShare(isZoom: Boolean) {
        // Only the card region is captured, not the close or share buttons around it.
        with(layoutView) {
            val view = findViewById<View>(R.id.icl_live_share_content)
            BitmapUtil.capture(view, object : BitmapUtil.OnCaptureListener {
                override fun onCapture(bitmap: Bitmap?) {
                    shareBitmap(bitmap!!, isZoom)
                }
            })
        }
    }

    /**
     * The anchor view only supplies a window; the popup is centred with no offset after the
     * background is dimmed to 0.2.
     */
    fun show(view: View) {
        setWindowAlpha(activity, 0.2f)
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    private fun setWindowAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        // Exact float comparison works because the dismiss listener passes exactly 1.0f, while
        // show passes 0.2f.
        if (bgAlpha == 1f) {
            // Stop dimming the screen behind
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            // Dim the screen behind the popup
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        activity.window.attributes = lp
    }

    private fun dismissSafely() {
        // Both the close button and the post-share path go through this guard, so neither calls
        // dismiss on a destroyed activity.
        if (!activity.isDestroyed) dismiss()
    }

    interface ShareListener {
        fun onShareStart()
    }
}
