/*
 * Runs the launch screen: it registers the cover and style observers, then sends the uuid report,
 * the device login and the cover request, applies a stored or freshly fetched style, starts the
 * SplashHandle countdown and begins the StyleManager offline download. Observers are attached
 * before any request so each result has a receiver. goNext opens the area page when no street is
 * stored and the main page otherwise, and finishSplash stops the Lottie animation and location
 * updates before finishing.
 */
package com.elvitra.maitang.module.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewStub
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.DeviceUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.SplashCoverList
import com.elvitra.maitang.data.bean.StyleBean
import com.elvitra.maitang.data.bean.StyleResultBean
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.web.StyleManager
import com.elvitra.maitang.module.community.ui.AreaActivity
import com.elvitra.maitang.module.login.model.LoginViewModel
import com.elvitra.maitang.module.login.model.LoginViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.style.StyleViewModel
import com.elvitra.maitang.style.StyleViewModelFactory
import com.elvitra.maitang.util.LocationHelper
import com.elvitra.maitang.util.UserPrefs
import org.jetbrains.anko.startActivity

/**
 * 闪屏页
 */
class SplashActivity : BaseActivity() {


    private val changeStyleViewModel: StyleViewModel by lazy {
        ViewModelProviders.of(this, StyleViewModelFactory()).get(StyleViewModel::class.java)
    }

    /**
     * splashViewModel and deviceViewModel ask the same ViewModelStore for LoginViewModel under its
     * default key, so both names refer to one instance.
     */
    private val splashViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    private val deviceViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    private val myViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory()).get(MineViewModel::class.java)
    }


    /**
     * 获取uuid
     */
    private val uuid: String by lazy {
        // Read once and reused for the open-app report, device login and cover request.
        DeviceUtils.getUuid(appContext)
    }

    /**
     * 处理类
     */
    private val mHandle: SplashHandle by lazy {
        SplashHandle(this)
    }


    /**
     * 获取布局文件
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * The no-argument initData below is a private overload, not a recursive call.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //监听数据
        observeSplashCover()
        observeStyle()

        //自动登录或上报
        initData()

        loadStyle()


        //开启倒计时
        mHandle.startCountdown()

        //下载离线资源
        StyleManager.getInstance().download()
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        //上报uuid
        sendUuidToMy()
        //自动登录
        loginIfNeeded()
        //获取启动页信息
        loadSplashCovers()
    }

    /**
     * 监听启动页封面数据
     */
    private fun observeSplashCover() {
        splashViewModel.observeSplashCovers().observe(this, Observer<SplashCoverList> {
            mHandle.getCoverList(findViewById<ViewStub>(R.id.stub_import), it)
        })
    }

    /**
     * 已选择街道时才请求
     */
    private fun loadSplashCovers() {
        // The same empty-street test drives navigateNext, so covers are requested only on launches
        // that already have a street stored.
        val streetCode = UserPrefs.street
        if (TextUtils.isEmpty(streetCode)) return
        splashViewModel.fetchSplashCoversByDevice(uuid)
    }

    private fun observeStyle() {
        changeStyleViewModel.styleLiveData.observe(this, Observer {
            // A null style from the view model is replaced by a default StyleBean, so something is
            // always applied and stored.
            val localStyle = it ?: StyleBean()
            saveStyle(localStyle)
            // Stored in the form parseLocalStyle reads and SetThemeHandler stores: name and style.
            UserPrefs.styleName = "smallCssJson"
            // styleName is assigned first because the StyleResultBean is built from it; once
            // stored, later launches parse this JSON in loadStyle instead of calling refreshStyle.
            UserPrefs.style = JsonUtils.parseBeanToString(StyleResultBean(UserPrefs.styleName, localStyle))
            LogUtils.log("lal-style->$localStyle")
        })
    }

    /**
     * 更换样式
     */
    private fun loadStyle() {
        val jsonString = UserPrefs.style
        if (TextUtils.isEmpty(jsonString)) {
            // With no stored style, the view model is asked for one, and its result arrives
            // through observeStyle.
            changeStyleViewModel.refreshStyle()
            return
        }
        // isEmpty is true for null, so the !! here cannot throw.
        parseLocalStyle(jsonString!!)
    }

    /**
     * 解析本地样式
     */
    private fun parseLocalStyle(localStyle: String) {
        try {
            val styleResultBean = JsonUtils.parseStringToBean(localStyle, StyleResultBean::class.java)
            saveStyle(styleResultBean.jsonData)
        } catch (e: Exception) {
            // If the stored JSON cannot be parsed, nothing is applied and no refresh is requested
            // on this launch.
            e.printStackTrace()
            LogUtils.log("lal->获取本地样式失败")
        }
    }

    /**
     * 设置样式
     */
    private fun saveStyle(style: StyleBean?) {
        StyleApplier.setStyle(style)
    }

    fun goNext() {
        navigateNext()
    }

    /**
     * 更新倒计时tv
     * @param time 剩余毫秒数
     */
    @SuppressLint("SetTextI18n")
    fun updateCountdown(time: Long) {
        // Passes the remaining milliseconds straight to SplashHandle.
        mHandle.showRemainingSeconds(time)
    }

    /**
     * 根据是否已选街道跳转
     */
    private fun navigateNext() {
        val streetCode = UserPrefs.street
        if (TextUtils.isEmpty(streetCode)) {
            openAreaPage()
            return
        }
        openMainPage()
    }

    /**
     * 跳转小区选择页
     */
    private fun openAreaPage() {
        startActivity<AreaActivity>()
        // Both navigation paths start the next activity and then call finishSplash, so
        // releaseResources runs on either path.
        finishSplash()
    }


    /**
     * 跳转主页
     */
    private fun openMainPage() {
        startActivity<MainActivity>()
        finishSplash()
    }

    /**
     * 释放资源并关闭页面
     */
    fun finishSplash() {
        // Resources are released before finish(), stopping the Lottie animation and location
        // updates while the views are still attached.
        releaseResources()
        finish()

    }

    /**
     * 销毁资源
     */
    private fun releaseResources() {
        findViewById<LottieAnimationView>(R.id.lv_splash).cancelAnimation()
        LocationHelper.getInstance().stopLocating()
    }

    /**
     * 上报uuid
     */
    private fun sendUuidToMy() {
        myViewModel.reportOpenApp(uuid)
    }

    //根据uuid自动登录
    private fun loginIfNeeded() {
        val customerKey = UserPrefs.customerKey
        // Only when no customerKey is stored is a customer fetched by uuid; otherwise nothing is
        // sent.
        if (TextUtils.isEmpty(customerKey)) {
            //设备自动登录
            deviceViewModel.fetchCustomer(uuid)
        }

    }


}
