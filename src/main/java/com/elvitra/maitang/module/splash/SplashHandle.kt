/*
 * Shows an optional splash cover image with a skip button and drives the five-second countdown
 * that ends the splash. getCoverList inflates the stub only when the first row has an image URL.
 * It then loads the image, binds the skip button and starts a SplashCountDownTimer. The timer
 * reports each tick through the activity's updateCountdown and calls goNext when it finishes. A
 * skip or a linked cover tap cancels the timer before leaving, so onFinish cannot leave a second
 * time. Both this class and the timer hold the activity weakly, so their callbacks do nothing once
 * it is gone.
 */
package com.elvitra.maitang.module.splash

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.SplashCoverList
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import java.lang.ref.WeakReference

class SplashHandle(splashActivity: SplashActivity) {
    //持有SplashActivity的弱引用对象
    private val activityRef = WeakReference(splashActivity)
    /**
     * Stays null until getCoverList inflates the cover layout; until then showRemainingSeconds
     * changes nothing.
     */
    private var skipButton: TextView? = null
    private var countDownTimer: SplashCountDownTimer? = null
    //SplashCountDownTimer定时器的毫秒数
    private val countDownMillis = 5 * 1000L

    //绑定跳过按钮对象
    private fun setButton(splashButton: TextView?) {
        this.skipButton = splashButton

        this.skipButton?.setOnClickListener {
            // 点击跳过 上报数据埋点
            EventTrackingManager.trackEvent("开屏跳过")
            // Cancelling first stops the timer's onFinish from calling goNext again after the
            // skip.
            cancelTimer()
            activityRef.get()?.goNext()
        }
    }

    //取消定时器
    private fun cancelTimer() {
        this.countDownTimer?.cancel()
        // Clearing the field lets startCountdown tell whether a timer is still running.
        this.countDownTimer = null
    }

    //显示定时器的显示时间到按钮上
    @SuppressLint("SetTextI18n")
    fun showRemainingSeconds(millisUntilFinished: Long) {
        // Integer division truncates, so 4999 ms shows "4s跳过" and 999 ms shows "0s跳过".
        skipButton?.text = (millisUntilFinished / 1000).toString() + "s跳过"
    }

    //启动定时器
    fun startCountdown() {
        // Replaces any running timer so only one timer updates the button.
        if (this.countDownTimer != null) {
            cancelTimer()
        }
        // If the activity is already gone, no timer is started.
        activityRef.get()?.apply {
            val splashCountDownTimer = SplashCountDownTimer(this, this@SplashHandle.countDownMillis)
            this@SplashHandle.countDownTimer = splashCountDownTimer
            this@SplashHandle.countDownTimer?.start()
        }
    }

    //显示启动页图片的业务逻辑
    fun getCoverList(viewStub: ViewStub, beans: SplashCoverList?) {
        LogUtils.debug("lal->list$beans")
        val list = NullSafeDefaults.orEmptyList(beans?.rows)
        // Only the first row is used; an empty list leaves the stub uninflated.
        if (list.isNullOrEmpty()) {
            return
        }
        val bean = list[0]
        // Without an image URL nothing is inflated, so no skip button is bound and no timer is
        // started here.
        if (TextUtils.isEmpty(bean.imgUrl)) {
            return
        }

        //将viewStub的inflate方法给使用下
        val layoutView: View = viewStub.inflate()
        val coverView = layoutView.findViewById<ImageView>(R.id.iv_splash_cover)
        //图片加载
        ImageLoader.getInstance().loadCoverImage(bean.imgUrl, coverView)
        val splashButton: TextView = layoutView.findViewById(R.id.tv_splash_button)
        //绑定跳过按钮
        setButton(splashButton)
        //开启定时器
        startCountdown()
        coverView.setOnClickListener {
            // 点击开屏图 上报数据埋点
            EventTrackingManager.trackButtonClick("开屏", bean)
            // Without a link URL a tap is only tracked, and the countdown keeps running.
            if (!bean.linkUrl.isNullOrEmpty()) {
                AppNavigator.handleUrl(NullSafeDefaults.orEmptyString(bean.linkUrl))
                cancelTimer()
                activityRef.get()?.finishSplash()
            }

        }

    }

    //定时器类
    class SplashCountDownTimer(splashActivity: SplashActivity, time: Long) :
        CountDownTimer(time, 1000L) {
        /**
         * Held weakly, separately from the handler's own reference, so a pending timer does not
         * keep a finished activity alive.
         */
        private val activityRef: WeakReference<SplashActivity>
        init {
            activityRef = WeakReference(splashActivity)
        }

        override fun onFinish() {
            //定时器倒计时完成执行
            activityRef.get()?.goNext()
        }

        override fun onTick(millisUntilFinished: Long) {
            //定时器正在执行
            activityRef.get()?.updateCountdown(millisUntilFinished)
        }
    }
}
