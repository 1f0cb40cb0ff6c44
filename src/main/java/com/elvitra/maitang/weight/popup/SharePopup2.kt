/*
 * A share panel that sends an image of the given root view to a WeChat timeline or chat. Each
 * click goes through performShare, which uses the cached bitmap or first captures rootView into
 * it. share then picks the target and dismisses the panel, and the listener is told once the share
 * has been started. release clears the listener and recycles the cached bitmap.
 */
package com.elvitra.maitang.weight.popup

import android.graphics.Bitmap
import android.view.View
import android.app.Activity
import com.syvara.community.R
import com.syvara.core.utils.BitmapUtil
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.share2.WechatShare
import com.elvitra.maitang.weight.BasePopupWindow
import kotlinx.android.synthetic.main.pop_share.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * desc   : 分享面板
 */
class SharePopup2(activity: Activity, private val rootView: View) : BasePopupWindow(activity, R.layout.pop_share) {

    /**
     * Type codes checked in share; only 0 (timeline) and 1 (friend) are bound to views here, while
     * 2 to 4 only show a toast.
     */
    private var timelineType: Int = 0
    private val friendType: Int = 1
    private val qqType: Int = 2
    private val qzoneType: Int = 3
    private val weiboType: Int = 4

    private var listener: SharePopupListener? = null

    private var shareBitmap: Bitmap? = null

    /**
     * Lazy, so WechatShare is built on the first timeline or friend share, not when the popup
     * opens.
     */
    private val wxShareManger by lazy {
        WechatShare(activity)
    }

    init {
        bindShareViews()
    }

    interface SharePopupListener {
        fun onShareClicked()
    }

    private fun bindShareViews() {
        val layoutView = this.layoutView


        layoutView.iv_share_1.onClick { performShare(timelineType) }
        layoutView.tv_share_1.onClick { performShare(timelineType) }
        layoutView.iv_share_2.onClick { performShare(friendType) }
        layoutView.tv_share_2.onClick { performShare(friendType) }
        layoutView.tv_share_cancel.onClick { dismissIfAlive() }
    }

    fun setSharePopupListener(sharePopClick:SharePopupListener){
        this.listener = sharePopClick
    }

    private fun performShare(shareType: Int) {
        shareWithBitmap(shareType)
        listener?.onShareClicked()
    }

    /**
     * The capture result is stored, so later shares reuse it instead of capturing again.
     */
    private fun shareWithBitmap(shareType: Int) {
        if (shareBitmap == null) {
            // capture the root view first, then share the captured image
            BitmapUtil.captureView(rootView) {
                shareBitmap = it
                share(shareType)
            }
        } else {
            share(shareType)
        }
    }

    /**
     * The old bitmap is recycled before it is replaced, so callers must stop using it.
     */
    fun updateShareBitmap(bitmap: Bitmap) {
        if (shareBitmap != null) {
            shareBitmap?.let {
                it.recycle()
            }
            shareBitmap = null
        }
        shareBitmap = bitmap
    }

    private fun share(shareType: Int) {
        if (shareType == timelineType) {
            shareImage(false)
        } else if (shareType == friendType) {
            shareImage(true)
        } else if (shareType == qqType) {
            ToastUtil2.showToast(rootView.context, "暂未开通")
        } else if (shareType == qzoneType) {
            ToastUtil2.showToast(rootView.context, "暂未开通")
        } else if (shareType == weiboType) {
            ToastUtil2.showToast(rootView.context, "暂未开通")
        }
        // Runs for every type, including unsupported ones, so the panel always closes.
        dismiss()
    }

    /**
     * true sends to a chat (friendType) and false to the timeline; nothing is sent if no bitmap is
     * cached.
     */
    private fun shareImage(isShare2Firend: Boolean) {
        shareBitmap?.let {
            wxShareManger.shareBitmapWithRecycle(it, isShare2Firend, false)
        }
    }

    fun release() {
        listener = null
        shareBitmap?.let {
            it.recycle()
        }

        shareBitmap = null
    }
}
