/*
 * Shows the live-related confirm dialogs through MessageUtils and passes only the confirming
 * choice to the listener given at construction. In the stop and quit dialogs the left "返回" button
 * does nothing, so cancelling leaves the page as it is. The ended dialog calls onLiveEnded from
 * both callbacks, so the caller handles the end the same way whichever button fires.
 */
package com.elvitra.maitang.live.chat

import android.app.Activity
import com.syvara.core.utils.MessageUtils
import com.syvara.core.dialog.ConfirmDialog

/**
 * 弹窗辅助类，统一管理直播相关的各种确认弹窗
 *
 */
class LiveDialogHelper(private val mListener: LiveDialogListener) {

    /**
     * 弹窗事件回调接口
     */
    interface LiveDialogListener {
        /** 关闭"直播已结束"弹窗 */
        fun onLiveEnded()

        /** 用户点击"确定"退出页面 */
        fun onQuit()

        /** 用户点击"确定"停止直播 */
        fun onStopLive()
    }

    /**
     * 显示"是否停止直播"确认弹窗
     */
    fun showStopLiveDialog(activity: Activity) {
        MessageUtils.showConfirmDialog(
            activity,
            "是否停止直播",
            "返回",
            "确定",
            object : ConfirmDialog.OnButtonClickListener {
                // Cancelling sends no callback, so the live keeps running.
                override fun onLeftClick() {}
                override fun onRightClick() {
                    mListener.onStopLive()
                }
            }
        )
    }

    /**
     * 显示"是否退出"确认弹窗
     */
    fun showQuitDialog(activity: Activity) {
        MessageUtils.showConfirmDialog(
            activity,
            "是否退出",
            "返回",
            "确定",
            object : ConfirmDialog.OnButtonClickListener {
                override fun onLeftClick() {}
                override fun onRightClick() {
                    mListener.onQuit()
                }
            }
        )
    }

    /**
     * 显示直播已结束的弹窗
     */
    fun showLiveEndedDialog(activity: Activity) {
        // Both callbacks forward to onLiveEnded, so the result does not depend on which button the
        // dialog reports.
        MessageUtils.showSingleDialog(activity, "直播已结束", object : ConfirmDialog.OnButtonClickListener {
            override fun onLeftClick() {
                mListener.onLiveEnded()
            }

            override fun onRightClick() {
                mListener.onLiveEnded()
            }
        })
    }
}
