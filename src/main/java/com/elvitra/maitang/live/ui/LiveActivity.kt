/*
 * Runs a live-stream room screen for a host or a viewer, with the role read from the "user_type"
 * extra (1 selects the viewer layout, any other value the host layout). initData reads the launch
 * extras, builds the views, initializes the shared LiveRoomManager and joins a group, and
 * onSuccess then starts preview and push and either loads quick-message tags for viewers or starts
 * a one-second clock for hosts. Like and share counts are first loaded through MineViewModel
 * LiveData, then raised locally by taps and by room callbacks. Accepted likes are batched in
 * likeList and uploaded two seconds after the last one, and the quit, stop-live, dismissal and
 * ended callbacks all end in exitLive, which finishes the activity after that same delay.
 */
package com.elvitra.maitang.live.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.allenlucas.like.TCHeartLayout
import com.allenlucas.like.util.HeartAnimator
import com.allenlucas.live.weight.MyLiveVideoView
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.CountFormatter
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.TimeUtils
import com.syvara.core.weight.flowlayout.FlowLayout
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.CUSTOM_JOIN
import com.elvitra.maitang.data.bean.CUSTOM_LIKE
import com.elvitra.maitang.data.bean.CUSTOM_SHARE
import com.elvitra.maitang.data.bean.CUSTOM_STOP_LIVE
import com.elvitra.maitang.data.bean.CUSTOM_TXT
import com.elvitra.maitang.data.bean.LiveCountBean
import com.elvitra.maitang.data.bean.LiveParams
import com.elvitra.maitang.data.bean.QuickDataBean
import com.elvitra.maitang.live.chat.LiveDialogHelper
import com.elvitra.maitang.live.chat.LiveRoomManager
import com.elvitra.maitang.live.chat.LiveTagHelper
import com.elvitra.maitang.live.LiveViewModel
import com.elvitra.maitang.live.LiveViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.TouchUtils
import com.elvitra.maitang.weight.popup.LiveSharePopup
import java.lang.ref.WeakReference

/**
 * Implements the room, share, tag and dialog listener interfaces so each helper, given `this`,
 * calls straight back into this instance.
 */
class LiveActivity : BaseActivity(),
    LiveRoomManager.RoomErrorListener,
    LiveRoomManager.JoinGroupCallback,
    LiveRoomManager.RoomMessageListener,
    LiveSharePopup.ShareListener,
    LiveTagHelper.TagClickListener,
    LiveDialogHelper.LiveDialogListener {


    private var groupId: String = ""             // 群组ID
    private var liveUrl: String = ""             // 直播地址
    private var liveKey: String = ""
    private var liveRecordKey: String = ""       // 记录ID
    private var liveTitle: String = ""           // 直播标题
    private var liveStartTime: Long = 0          // 开始时间
    private var liveQr: String = ""              // 直播二维码
    private var livePhotos = listOf<String>()    // 直播图片

    /**
     * Stays -1 when the extra is missing, which setupViews treats as a host, while showExitDialog
     * shows the stop-live dialog only for 0.
     */
    private var userType = -1           // 用户类型
    private var likeCount: Long = 0      // 点赞数
    private var shareCount: Long = 0     // 分享数
    /**
     * Counts clock ticks since onSuccess, not time since liveStartTime, so it always starts from
     * zero.
     */
    private var elapsedTime: Long = 0    // 已进行时间（秒）
    /**
     * Set by onShareStart and consumed in onResume, so a share is counted only once the user
     * returns from the share screen.
     */
    private var sharePending = false     // 分享是否等待

    private var heartAnimator: HeartAnimator? = null
    private val roomHelper:LiveRoomManager by lazy { LiveRoomManager.getInstance() }
    private val roomChatTabHelper:LiveTagHelper by lazy { LiveTagHelper() }
    private val roomDialogHelper:LiveDialogHelper by lazy { LiveDialogHelper(this) }
    /**
     * Shared by the host clock and exitLive's delayed finish, so onDestroy's
     * removeCallbacksAndMessages(null) cancels both.
     */
    private val liveTimeHandler: Handler by lazy { Handler() }
    private val liveTimeRunnable: LiveTimeRunnable by lazy { LiveTimeRunnable(this) }
    private val tickIntervalMs = 1000L
    private val sharePop: LiveSharePopup by lazy { LiveSharePopup(this, this) }

    private val likeHandler by lazy { Handler() }
    /**
     * Also used as the like-batching delay in sendLike, not only for exiting.
     */
    private val exitDelayMs = 2000L
    /**
     * Holds one LiveParams per accepted like until uploadLikeList sends and clears them.
     */
    private val likeList: MutableList<LiveParams> by lazy { mutableListOf() }
    private val likeRunnable: LikeRunnable by lazy { LikeRunnable(this) }


    private val operaViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory()).get(MineViewModel::class.java)
    }
    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProviders.of(this, LiveViewModelFactory()).get(LiveViewModel::class.java)
    }


    override fun getLayoutId(): Int {
        // Adding the keep-screen-on flag to the window keeps the display awake for as long as this
        // activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return com.syvara.community.R.layout.activity_live
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing string extras fall back to empty values, and the group id falls back to "guest"
        // when joining.
        groupId = intent.getStringExtra("group_id") ?: ""
        userType = intent.getIntExtra("user_type", userType)
        liveUrl = intent.getStringExtra("live_url") ?: ""
        liveKey = intent.getStringExtra("live_key") ?: ""
        liveRecordKey = intent.getStringExtra("live_record_key") ?: ""
        liveTitle = intent.getStringExtra("live_title") ?: ""
        liveStartTime = intent.getLongExtra("live_start_time", 0)
        liveQr = intent.getStringExtra("live_qr") ?: ""
        livePhotos = intent.getStringArrayListExtra("live_photo") ?: arrayListOf()
        // Binds the popup before any view can open it, so it always has the title, start time, QR
        // value and photos.
        sharePop.bindData(liveTitle,liveStartTime,liveQr, livePhotos)

        setupViews()
        // The join result arrives through onSuccess or onFailure, where onSuccess may replace
        // groupId with the one it reports.
        roomHelper.init(this, this, userType, this)
        roomHelper.joinGroup(if (TextUtils.isEmpty(groupId)) "guest" else groupId, this)
        initListeners2()
        observeViewModels()
        // Likes are queried as "good" and shares as "transSend"; the results reach the observers
        // registered just before.
        sendLiveParams()
    }

    private fun sendLiveParams() {
        operaViewModel.loadLiveCount(liveRecordKey, "good")
        operaViewModel.loadLiveCount(liveRecordKey, "transSend")
    }

    private fun observeViewModels() {
        // 标签数据监听
        liveViewModel.quickLiveData.observe(this, Observer<QuickDataBean> {
            it ?: return@Observer
            // Each row's content becomes one tag, and passing the activity as listener routes tag
            // taps to onTagClick.
            roomChatTabHelper.bindTags(findViewById<FlowLayout>(R.id.fll_tab_layout), NullSafeDefaults.orDefault(it.rows).map { item -> item.content }, mContext, this)
        })

        // 点赞计数监听
        operaViewModel.getLikeCountData().observe(this, Observer<LiveCountBean> {
            it ?: return@Observer
            // The loaded count replaces likeCount outright, including any local increments made
            // before it arrived.
            likeCount = NullSafeDefaults.orZero(it.num)
            findViewById<TextView>(R.id.tv_liker_like).text = CountFormatter.format(likeCount)
            findViewById<TextView>(R.id.tv_looker_like).text = CountFormatter.format(likeCount)
        })

        // 分享计数监听
        operaViewModel.getShareCountData().observe(this, Observer<LiveCountBean> {
            it ?: return@Observer
            shareCount = NullSafeDefaults.orZero(it.num)
            findViewById<TextView>(R.id.tv_looker_share).text = CountFormatter.format(shareCount)
            findViewById<TextView>(R.id.tv_liker_share).text = CountFormatter.format(shareCount)
        })
    }

    // 标签面板展开时，点击其外部则收起
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // While the tag panel is open, a touch outside it closes the panel and returns true, so
        // that touch never reaches the views beneath.
        if (findViewById<NestedScrollView>(R.id.scroll_layout).visibility == View.VISIBLE
            && !TouchUtils.isTouchInView(findViewById<NestedScrollView>(R.id.scroll_layout), event)
        ) {
            findViewById<NestedScrollView>(R.id.scroll_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_looker_bottom).visibility = View.VISIBLE
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    private fun initListeners2() {
        // 点赞按钮
        findViewById<TextView>(R.id.tv_looker_like).setOnClickListener { sendLike() }
        findViewById<TextView>(R.id.tv_liker_like).setOnClickListener { sendLike() }

        // 分享弹窗
        findViewById<TextView>(R.id.tv_looker_share).setOnClickListener { showSharePop() }
        findViewById<TextView>(R.id.tv_liker_share).setOnClickListener { showSharePop() }

        // 返回按钮
        findViewById<ImageView>(R.id.iv_live_back).setOnClickListener { showExitDialog() }
        findViewById<TextView>(R.id.tv_stop_live).setOnClickListener { showExitDialog() }

        // 展开标签面板
        findViewById<TextView>(R.id.tv_chat_message_tab).setOnClickListener {
            findViewById<NestedScrollView>(R.id.scroll_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_looker_bottom).visibility = View.GONE
        }

        // 直播切换
        findViewById<TextView>(R.id.tv_liker_switch).setOnClickListener { roomHelper.switchCamera()}
    }

    // 退出弹窗
    private fun showExitDialog() {
        // Only userType 0 can stop the stream; every other value, including -1, only gets the quit
        // dialog.
        if (userType != 0) {
            roomDialogHelper.showQuitDialog(this)
        } else {
            roomDialogHelper.showStopLiveDialog(this)
        }
    }

    // 分享弹窗
    private fun showSharePop() {
        sharePop.show(findViewById<ConstraintLayout>(R.id.cl_live_root))
    }

    // 点赞处理
    private fun sendLike() {
        // A heart is drawn on every tap, even when tryLike rejects it. An accepted tap draws a
        // second heart through onLikeReceived.
        findViewById<TCHeartLayout>(R.id.heart_layout).addHeart()
        // Created on the first tap and reused, so tryLike keeps its state across taps under the
        // limits passed to setLimit.
        if (heartAnimator == null) {
            heartAnimator = HeartAnimator()
            heartAnimator!!.setLimit(2, 1)
        }
        // A null result from tryLike counts as rejected.
        if (NullSafeDefaults.orFalse(heartAnimator?.tryLike())) {
            likeList.add(LiveParams(liveRecordKey, "good"))
            onLikeReceived()
            roomHelper.showChatMessage("", CUSTOM_LIKE)

            // 延迟批量上报点赞
            likeHandler.removeCallbacks(likeRunnable)
            likeHandler.postDelayed(likeRunnable, exitDelayMs)
        }
    }

    // 分享返回
    override fun onResume() {
        super.onResume()
        roomHelper.resumePlayback()
        // The first onResume after launch finds the flag false, so a share is counted only after
        // onShareStart has set it.
        if (sharePending) {
            sharePending = false
            roomHelper.showChatMessage("", CUSTOM_SHARE)
            operaViewModel.postBean(LiveParams(liveRecordKey, "transSend"))
            onShareReceived() // 增加分享计数
        }
    }

    override fun onPause() {
        super.onPause()
        roomHelper.pausePlayback()
    }

    // 处理退出
    override fun onDestroy() {
        // Removing pending callbacks before destruction stops a like upload or a clock tick from
        // running on a finished activity.
        likeHandler.removeCallbacksAndMessages(null)
        liveTimeHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        roomHelper.leaveRoom()
    }

    private fun exitLive() {
        // The delayed block also calls hideLoading, which clears any "正在连接" loading left by
        // onLiveInterrupted before finishing.
        showToast("正在退出")
        liveTimeHandler.postDelayed({
            hideLoading()
            finish()
        }, exitDelayMs)
    }


    private fun setupViews() {
        // 设置聊天列表
        roomHelper.setMessageList(findViewById<RecyclerView>(R.id.list_chat))

        // 根据用户类型设置视图
        if (userType == 1) { // 观看者
            findViewById<LinearLayout>(R.id.ll_liker_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_looker_bottom).visibility = View.VISIBLE
        } else { // 主播
            findViewById<LinearLayout>(R.id.ll_liker_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_looker_bottom).visibility = View.GONE
        }
        // An empty title hides the view, but its text is still set.
        if (TextUtils.isEmpty(liveTitle))
            findViewById<TextView>(R.id.tv_live_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_live_title).text = liveTitle
    }

    override fun onSuccess(code: Int, groupId: String) {
        // 设置房间ID
        this.groupId = groupId

        // Preview and push start only after the join succeeds, and "live_url" is used as the push
        // address for hosts and viewers alike.
        roomHelper.startPreview(findViewById<MyLiveVideoView>(R.id.vv_live))
        roomHelper.startPush(liveUrl)
        roomHelper.showChatMessage("来了", CUSTOM_JOIN)

        // 主播开始计时
        if (userType == 1) { // 观看者
            findViewById<TextView>(R.id.tv_liker_time).visibility = View.GONE
            liveViewModel.loadQuickData(liveKey)
        } else { // 主播
            findViewById<TextView>(R.id.tv_liker_time).visibility = View.VISIBLE
            // The first tick comes one second after joining, and each tick then posts the next
            // one.
            liveTimeHandler.postDelayed(liveTimeRunnable, tickIntervalMs)
        }

    }

    override fun onFailure(code: Int, msg: String) {
        // A failed join is only logged, so the room stays open without preview or push.
        LogUtils.error("lal-error${msg}-code:${code}")
    }

    override fun onLikeReceived() {
        // Called both for the user's accepted taps and by the room manager for incoming likes,
        // each time adding one to the count and drawing a heart.
        likeCount++
        findViewById<TCHeartLayout>(R.id.heart_layout).addHeart()
        findViewById<TextView>(R.id.tv_looker_like).text = CountFormatter.format(likeCount)
        findViewById<TextView>(R.id.tv_liker_like).text = CountFormatter.format(likeCount)
    }

    override fun onShareReceived() {
        shareCount++
        findViewById<TextView>(R.id.tv_liker_share).text = CountFormatter.format(shareCount)
        findViewById<TextView>(R.id.tv_looker_share).text = CountFormatter.format(shareCount)
    }

    /**
     * Any room error, whatever its message, shows the live-ended dialog, whose callback leads to
     * exitLive.
     */
    override fun onError(msg: String) = roomDialogHelper.showLiveEndedDialog(this)


    override fun onShareStart() {
        sharePending = true
    }

    class LikeRunnable(liveActivity: LiveActivity) : Runnable {
        private val activityRef: WeakReference<LiveActivity> = WeakReference(liveActivity)

        /**
         * Does nothing once the activity has been collected, since the weak reference then yields
         * null.
         */
        override fun run() = activityRef.get()?.uploadLikeList() ?: Unit
    }

    class LiveTimeRunnable(liveActivity: LiveActivity) : Runnable {
        private val activityRef: WeakReference<LiveActivity> = WeakReference(liveActivity)
        override fun run() = activityRef.get()?.updateElapsedTime() ?: Unit
    }


    // 上报累积的点赞并清空
    fun uploadLikeList() {
        // Sends all likes gathered since the last upload, then empties the list for the next
        // batch.
        operaViewModel.uploadLiveParams(likeList)
        likeList.clear()
    }

    // 更新已进行时间
    @SuppressLint("SetTextI18n")
    fun updateElapsedTime() {
        elapsedTime++
        findViewById<TextView>(R.id.tv_liker_time).text = "已进行: ${TimeUtils.formatSeconds(elapsedTime)}"
        // The clock reschedules itself after every tick and stops only when onStopLive or
        // onDestroy removes its callbacks.
        liveTimeHandler.postDelayed(liveTimeRunnable, tickIntervalMs)
    }

    // 返回键弹出退出弹窗
    override fun onBackPressed() {  showExitDialog() }
    // 退出处理
    override fun onDialogDismissed() = exitLive()
    override fun onLiveInterrupted() { showLoading("正在连接", true) }
    override fun onReconnectFailed() = hideLoading()

    // 标签选择触发发送消息
    override fun onTagClick(tab: String) {
        roomHelper.showChatMessage(tab, CUSTOM_TXT)
        findViewById<NestedScrollView>(R.id.scroll_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_looker_bottom).visibility = View.VISIBLE
    }

    // 结束直播
    override fun onStopLive() {
        // Ends the record on the server and tells the room the stream stopped before stopping the
        // clock and leaving, then exits after the usual two-second delay.
        liveViewModel.endLive(liveRecordKey)
        roomHelper.showChatMessage("", CUSTOM_STOP_LIVE)
        liveTimeHandler.removeCallbacks(liveTimeRunnable)
        roomHelper.leaveRoom()
        exitLive()
    }

    /**
     * Leaves the room without ending the live record, unlike onStopLive.
     */
    override fun onQuit() {
        roomHelper.leaveRoom()
        exitLive()
    }

    override fun onLiveEnded() = exitLive()
}
