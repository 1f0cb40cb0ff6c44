/*
 * Shows the setup screen for one live activity and sends the user into LiveActivity as broadcaster
 * or viewer. initView reads the activity key from the arguments and asks LiveViewModel for the
 * live status. The status observer copies the room fields and requests the album files. The file
 * observer fills the image pager and then picks a path from liveStatus and identity: an active
 * broadcaster or viewer is sent straight on, an idle broadcaster gets a start button that goes
 * through loadStart and the start observer, and an idle viewer waits on a countdown. Each route
 * into LiveActivity passes through startLive, which checks the room id and the stream URL before
 * launching.
 */
package com.elvitra.maitang.live.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.utils.PermissionUtils
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.data.bean.FIleBean
import com.elvitra.maitang.data.bean.FileData
import com.elvitra.maitang.data.bean.LiveStartBean
import com.elvitra.maitang.data.bean.LiveStatusBean
import com.elvitra.maitang.live.LiveViewModel
import com.elvitra.maitang.live.LiveViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import kotlinx.android.synthetic.main.fragment_live_config.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.lang.ref.WeakReference

/**
 * 直播配置fragment
 */
class LiveConfigFragment : BaseFragment() {

    /**
     * Argument key under which the caller passes the activity key that initView reads.
     */
    companion object {
        private const val FRAGMENT_LIVE_CONFIG = "activity_key"
    }

    //是否已经倒计时结束
    private var timerFinished = false

    //倒计时使用的fragment弱引用
    private var fragmentRef: WeakReference<LiveConfigFragment>? = null

    //直播开始时毫秒级时间戳
    private var liveStartTime: Long = 0L

    //下次直播时间和当前时间相减
    private var remainingTime: Long = 0L

    //下次直播时毫秒级时间戳
    private var nextLiveTime: Long = 0L

    //直播间id
    private var groupId: String = ""

    //直播key
    private var liveKey: String = ""

    //直播名称
    private var liveTitle: String = ""

    //直播流地址
    private var liveUrl: String = ""

    //直播记录key
    private var liveRecordKey: String = ""

    //直播二维码地址
    private var qrCodeUrl: String = ""

    private var activityKey: String = ""

    /**
     * Both stay -1 until the status observer sets them; a null value from the server becomes 0,
     * which takes the not-live and viewer branches.
     */
    private var liveStatus = -1    //直播状态 0=未开播 1=直播中

    private var identity = -1    //主播还是观众 1=观众 2=主播

    /**
     * The file observer copies one of these into liveUrl depending on identity; only liveUrl is
     * handed on to LiveActivity.
     */
    private var pullUrl: String = ""   //观众进入时用的
    private var pushUrl: String = ""   //主播进入时用的

    /**
     * Given to mPhotoAdapter and later passed to LiveActivity; the file observer clears and
     * refills it in place before calling notifyDataSetChanged.
     */
    private val photoList by lazy {
        ArrayList<String>()
    }

    /** 图片适配器 */
    private val mPhotoAdapter by lazy {
        ImagePagerAdapter(mActivity, photoList)
    }

    /**
     * Holds the file beans in the same order as photoList, so one pager position indexes both;
     * updateImageDesc reads the captions from here.
     */
    private val mPhotoBeanList by lazy {
        mutableListOf<FIleBean>()
    }


    override fun getLayoutId(): Int {
        return com.syvara.community.R.layout.fragment_live_config
    }

    /**
     * Lazy, so the duration is taken from remainingTime at first access; the idle-viewer branch
     * sets remainingTime before calling start. Any first call to cancel also creates the timer,
     * using whatever remainingTime holds at that moment.
     */
    private val mCountDownTimer by lazy {
        LiveCountDownTimer(remainingTime, 1000)
    }

    /**
     * Scoped to this fragment through LiveViewModelFactory; all three LiveData streams observed
     * below come from this instance.
     */
    private val mLiveViewModel by lazy {
        ViewModelProviders.of(this, LiveViewModelFactory()).get(LiveViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        activityKey = arguments?.getString(FRAGMENT_LIVE_CONFIG, "") ?: ""
        // Timer callbacks reach the fragment only through this reference, which onDestroyView
        // clears.
        fragmentRef = WeakReference(this)
        showToast(null)
        initViewPager()

        //加载直播详情
        mLiveViewModel.loadLiveStatus(activityKey)
        initVMObserver()
        initListener()
    }

    /** 初始化可滑动图片 */
    private fun initViewPager() {
        fvp_image.adapter = mPhotoAdapter
    }

    /** 初始化监听 */
    private fun initListener() {

        tv_start_live.onClick {
            // Stops any countdown so it cannot also trigger a start after the manual one.
            mCountDownTimer.cancel()
            // This does not open LiveActivity directly: the result of loadStart arrives in
            // startLiveData, whose observer then calls requestPermissionAndStart(0).
            enterRoomWithPermission()
        }
        //返回按钮
        iv_live_fragment_back.onClick { goBack() }

        //fixedViewpager设置监听
        fvp_image.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateImageDesc(position)
                }
            }
        )
    }

    /** 更新图片详情 */
    private fun updateImageDesc(position: Int) {
        //判断集合大小，避免报错
        if (position >= mPhotoBeanList.size) {
            // Covers an empty list, for example no files and position 0 from the file observer, so
            // the indexing below stays in range.
            tv_image_desc.visibility = View.GONE
            return
        }
        val photoBean = mPhotoBeanList[position]
        // TextUtils.isEmpty treats null and an empty string alike, so any missing description
        // hides the caption.
        val desc: String? = NullSafeDefaults.orDefault(photoBean.fileDesc)
        if (TextUtils.isEmpty(desc)) {
            tv_image_desc.visibility = View.GONE
            return
        }
        tv_image_desc.visibility = View.VISIBLE
        tv_image_desc.text = desc
    }

    /**
     * 倒计时完成
     */
    fun onCountDownFinished() {
        //倒计时结束,启动直播
        timerFinished = true
        startHostLive()
    }

    /**
     * 循环，刷新显示时间
     *
     * @param millisUntilFinished 距离结束时间剩余毫秒
     */
    @SuppressLint("SetTextI18n")
    fun onCountDownTick(millisUntilFinished: Long) {
        // Each tick resets the flag, so goBack still cancels the timer while it is running.
        timerFinished = false
        val timerTextView = tv_down_time
        if (timerTextView.visibility == View.GONE) {
            timerTextView.visibility = View.VISIBLE
        }

        // set text
        val totalSeconds = millisUntilFinished / 1000
        // Whole seconds are truncated: 90500 ms left gives totalSeconds 90, which DateTimeUtil
        // formats for display.
        timerTextView.text = "倒计时: " + DateTimeUtil.formatSeconds(totalSeconds)
    }


    /**
     * Uses liveType 1, for which hasCameraPermission returns true without checking, so viewers
     * skip the camera and microphone request.
     */
    private fun startHostLive(){
        requestPermissionAndStart(1)
    }

    /**
     * Reached only for an idle broadcaster; the countdown text is hidden because no timer runs on
     * this path.
     */
    private fun showStartButton(){
        tv_start_live.visibility = View.VISIBLE
        tv_down_time.visibility = View.GONE
    }


    /** 实现ViewModel中LiveData的观察者 */
    private fun initVMObserver() {
        //配置详情
        mLiveViewModel.liveStatusLiveData.observe(this, Observer<LiveStatusBean> {
            // Runs before the null check, so a null status also ends the loading state.
            hideLoading()
            if(it == null){
                return@Observer
            }
            // All of these are filled before loadFolderFiles is called, because the file observer
            // picks its route from liveStatus, identity and the URLs copied here.
            groupId = NullSafeDefaults.orDefault(it.imGroupId)
            liveKey = NullSafeDefaults.orDefault(it.primaryKey)
            liveRecordKey = NullSafeDefaults.orDefault(it.liveRecordKey)
            liveStatus = NullSafeDefaults.orZero(it.liveStatus)
            identity = NullSafeDefaults.orZero(it.identity)
            nextLiveTime = NullSafeDefaults.orZero(it.nextLiveTime)
            pullUrl = NullSafeDefaults.orDefault(it.pullUrl)
            pushUrl = NullSafeDefaults.orDefault(it.pushUrl)
            liveStartTime =  NullSafeDefaults.orZero(it.liveRecordStartTime)
            liveTitle = NullSafeDefaults.orDefault(it.activityName)
            qrCodeUrl = NullSafeDefaults.orDefault(it.appDownloadQrcodeUrl)
            tv_live_config_title.text = liveTitle

            //加载直播配置文件夹下的文件
            mLiveViewModel.loadFolderFiles(NullSafeDefaults.orDefault(it.activityAlbumKey))

        })

        //查询活动配置文件的文件
        mLiveViewModel.queryFileLiveData.observe(this, Observer<FileData> {

            if(it == null){
                return@Observer
            }
            //刷新值屏幕上显示
            val fileBeanList = NullSafeDefaults.orDefault(it.rows)
            // Both lists are cleared together and refilled from the same rows, so their indexes
            // stay aligned.
            mPhotoBeanList.clear()
            photoList.clear()
            mPhotoBeanList.addAll(fileBeanList)
            for (bean in fileBeanList) {
                //添加图片url
                photoList.add(bean.url)
            }

            //刷新ViewPager并刷新图片标题
            mPhotoAdapter.notifyDataSetChanged()
            // Shows the caption for the first page; with no rows, the size check in
            // updateImageDesc hides it.
            updateImageDesc(0)

            if (liveStatus == 1) {    //直播中
                if (identity == 2) {    //主播
                    liveUrl = pushUrl
                    requestPermissionAndStart(0)
                } else {    //观众
                    liveUrl = pullUrl
                    startHostLive()
                }
            } else {  //未开播
                if (identity == 2) {    //主播
                    liveUrl = pushUrl
                    showStartButton()
                } else {    //观众
                    liveUrl = pullUrl
                    // Example: a nextLiveTime 120000 ms after now gives remainingTime 120000 and a
                    // two-minute countdown; a nextLiveTime of 0 from a null value gives a negative
                    // result and an immediate join.
                    remainingTime = nextLiveTime - System.currentTimeMillis()
                    if (remainingTime > 0) {//非主播
                        mCountDownTimer.start()
                    } else {
                        startHostLive()
                    }
                }
            }
        })

        // Result of loadStart after the start button is pressed; it replaces the record key and
        // start time from the status with those of the new session before entering as broadcaster.
        mLiveViewModel.startLiveData.observe(this, Observer<LiveStartBean> {
            if(it == null){
                return@Observer
            }
            //直播记录key
            liveRecordKey = NullSafeDefaults.orDefault(it.liveRecordKey)

            //直播开始时间
            liveStartTime =  NullSafeDefaults.orZero(it.liveRecordStartTime)
                //申请权限并直播
            requestPermissionAndStart(0)
        })
    }

    /**
     * Only liveType 0, broadcasting, needs the camera and microphone; any other type counts as
     * already allowed.
     */
    private fun hasCameraPermission(liveType: Int): Boolean {
        return if (liveType == 0) {
            PermissionUtils.hasPermissions(mActivity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        } else {
            true
        }
    }

    //申请权限，开始直播
    @SuppressLint("CheckResult")
    private fun enterRoomWithPermission() {
        //申请权限
        var allowEnterRoom = hasCameraPermission(0)
        // When permission is missing, the answer arrives later and loadStart runs inside the
        // subscriber; a denial only shows a toast.
        if (!allowEnterRoom) {
            RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    allowEnterRoom = granted
                    if (allowEnterRoom) {
                        mLiveViewModel.loadStart(liveKey)
                    } else {
                        ToastUtil2.show(mContext, "直播需要获取权限")
                    }
                }
        } else {
            mLiveViewModel.loadStart(liveKey)
        }

    }

    //申请权限，开始直播
    @SuppressLint("CheckResult")
    private fun requestPermissionAndStart(liveType: Int) {
        //申请权限
        var allowEnterRoom = hasCameraPermission(liveType)
        // Same permission flow as enterRoomWithPermission, but a grant leads to startLive with the
        // given type instead of loadStart.
        if (!allowEnterRoom) {
            RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    allowEnterRoom = granted
                    if (allowEnterRoom) {
                        startLive(liveType, allowEnterRoom)
                    } else {
                        ToastUtil2.show(mContext, "直播需要获取权限")
                    }
                }
        } else {
            startLive(liveType, allowEnterRoom)
        }

    }

    /**
     * @param liveType 0=直播,1=观看
     * @param allowEnterRoom 是否允许进入直播
     */
    private fun startLive(liveType: Int, allowEnterRoom: Boolean) {
        if (allowEnterRoom) {
            // The room id is checked before the URL, so a response missing both shows only the
            // room message.
            if (TextUtils.isEmpty(groupId)) {
                ToastUtil2.show(mContext, "未获取到直播间")
            } else if (TextUtils.isEmpty(liveUrl)) {
                ToastUtil2.show(mContext, "未获取到直播url")
            } else {
                //跳转至直播界面
                requireActivity().startActivity<LiveActivity>("user_type" to liveType, "group_id" to groupId,
                    "live_url" to liveUrl,
                    "live_key" to liveKey,"live_record_key" to liveRecordKey,"live_title" to liveTitle,
                    "live_start_time" to liveStartTime,"live_qr" to qrCodeUrl,
                    "live_photo" to photoList)
                // The host activity is finished after the launch, so this setup screen does not
                // stay behind LiveActivity.
                mActivity.finish()
            }
        } else {
            ToastUtil2.show(mContext, "授权后直播")
        }
    }

    /**
     * Once the countdown has finished it is not cancelled again; otherwise a running timer is
     * stopped before leaving.
     */
    override fun goBack() {
        if (!timerFinished) {
            mCountDownTimer.cancel()
        }
        super.goBack()
    }

    /**
     * Although this is an inner class, its callbacks go through fragmentRef rather than the outer
     * instance, so once onDestroyView sets that to null, ticks and finish do nothing.
     */
    private inner class LiveCountDownTimer
    /**
     * @param millisInFuture    The number of millis in the future from the call
     * to [.start] until the countdown is done and [.onFinish]
     * is called.
     * @param countDownInterval The interval along the way to receive
     * [.onTick] callbacks.
     */
        (
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            fragmentRef?.get()?.onCountDownTick(millisUntilFinished)
        }

        override fun onFinish() {
            fragmentRef?.get()?.onCountDownFinished()
            cancel()
        }
    }

    /**
     * The timer is cancelled before the views are torn down, since onTick writes into
     * tv_down_time.
     */
    override fun onDestroyView() {
        mCountDownTimer.cancel()
        super.onDestroyView()
        //取消fragment的弱引用
        fragmentRef = null
    }

}
