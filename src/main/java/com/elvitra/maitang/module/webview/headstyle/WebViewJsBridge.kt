/*
 * Registers handlers for calls from H5 on one BridgeWebView and pushes native data to H5.
 * registerHandlers stores the WebView and registers the handlers that need no outside input. Every
 * register method returns this for chaining and does nothing while the stored WebView is null.
 * Handlers that take a listener, such as registerNavigate, registerGotoShare or
 * registerBackNavigation, must therefore be chained after registerHandlers. Several handlers share
 * WebViewState, parking the JS callback there instead of answering it. Page views and timed events
 * stay in two maps until H5 ends them, and release reports those still open.
 */
package com.elvitra.maitang.module.webview.headstyle

import android.Manifest
import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.syvara.core.app.imageshow.ImagesActivity
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.config.LibraryConfig
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.AppUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.RoleBean
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.im.ui.ChatActivity
import com.elvitra.maitang.module.authentication.ui.AuthenticationActivity
import com.elvitra.maitang.module.bigimage.BigImageActivity
import com.elvitra.maitang.module.bigimage.BigImageStore
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.share.ui.ShareActivity
import com.elvitra.maitang.share2.WechatLogin
import com.elvitra.maitang.share2.WechatShare
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.ChannelNotifier
import com.elvitra.maitang.util.LocationHelper
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.appendInvitationCode
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.util.VoiceManager
import com.hogolife.base.jsbridge.BridgeHandler
import com.hogolife.base.jsbridge.BridgeWebView
import com.hogolife.base.jsbridge.CallBackFunction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity

/**
 * WebView JS Bridge 桥接层 —— 负责注册 H5 与原生交互的所有处理器
 */
@SuppressLint("StaticFieldLeak")
class WebViewJsBridge {

    // ========== Bridge Handler 名称常量 ==========
    private val callTelName = "callTel"
    /**
     * Each name is the exact string H5 uses on the bridge. Renaming one breaks the H5 side unless
     * the page changes too.
     */
    private val logoutName = "logout"
    private val setThemeName = "setTheme"
    private val navigateBackName = "navigateBack"
    private val taskIndexName = "taskIndex"
    private val navigateToName = "navigateTo"
    private val uploadFilesName = "uploadFiles"
    private val gotoShareName = "gotoShare"
    private val getUserInfoName = "getUserInfo"
    private val geolocationName = "geolocation"
    private val scanCodeName = "scanCode"
    private val setHeaderName = "setHeader"
    private val stopAudioName = "stopAudio"
    private val bridgeReloadApiName = "bridgeReloadApi"
    private val startAudioName = "startAudio"
    private val getLayoutInfoName = "getLayoutInfo"
    private val setShareDataName = "setShareData"
    private val startPlayVideoName = "startPlayVideo"
    private val startPlayAudioName = "startPlayAudio"
    private val chooseImageName = "chooseImage"
    private val getSelectFeesInfoName = "getSelectFeesInfo"
    /**
     * This name and setCommunityDataName are H5 handlers that native code calls through
     * callHandler; they are never registered here.
     */
    private val getTaskModuleInfoName = "getTaskModuleInfo"
    private val setCommunityDataName = "setCommunityData"
    private val showImagePickerName = "showImagePicker"
    private val saveImageToSystemName = "saveImageToSystem"
    private val getWxAuthDataName = "getWxAuthData"
    private val beginLogPageViewName = "beginLogPageView"
    private val endLogPageViewName = "endLogPageView"
    private val beginEventName = "beginEvent"
    private val endEventName = "endEvent"
    private val trackEventName = "trackEvent"

    // ========== Event 追踪记录 ==========
    private val pageViewEvents = mutableMapOf<String, WebJsParams.LogPageViewEvent>()
    /**
     * Holds timed events from beginEvent keyed by eventId, as pageViewEvents holds page views
     * keyed by pageName. A second begin with the same key replaces the earlier entry and its start
     * time.
     */
    private val traceEvents = mutableMapOf<String, WebJsParams.TraceEvent>()

    // ========== Bridge 状态 ==========
    var recording = false

    /**
     * Set by registerHandlers and cleared by release. While it is null, every register method and
     * pushCommunityData is a no-op.
     */
    private var webView: BridgeWebView? = null

    // ========== 订阅管理 ==========
    private var subscription: Disposable? = null

    /**
     * 注册所有 JS Bridge 处理器
     */
    fun registerHandlers(webView: BridgeWebView) {
        // Must be assigned before any registration below, since each one reads this field.
        this.webView = webView
        registerReloadApi()
        registerLogout()
        registerTaskIndex()
        registerGeolocation()
        registerSelectFeesInfo()
        registerScanCode()
        registerUploadFiles()
        registerStartAudio()
        registerStopAudio()
        registerUserInfo()
        registerShowImagePicker()
        registerStartPlayAudio()
        registerStartPlayVideo()
        // Sends the community data to H5 right after registration; this is a native-to-H5 call,
        // not a handler.
        pushCommunityData()
        registerSetTheme()
        registerWxAuth()
        registerBeginLogPageView()
        registerEndLogPageView()
        registerTrackEvent()
        registerBeginEvent()
        registerEndEvent()
    }

    /**
     * 释放 WebView 引用和订阅，并补报未结束的埋点
     */
    fun release() {
        // Clearing the reference first makes any later register or push call on this instance a
        // no-op.
        this.webView = null
        LocationHelper.getInstance().stopLocating()
        WebViewState.reset()
        // Disposing drops any pending WeChat login listener. Open page views and timed events are
        // then reported as if they ended now: one begun at 10000 ms and released at 13500 ms
        // reports 3500 ms.
        subscription?.dispose()
        // 补报未结束的 Event 埋点
        pageViewEvents.forEach { (_, event) ->
            EventTrackingManager.trackPageVisit(event.pageName, event.pageName, System.currentTimeMillis() - event.beginTime)
        }
        // Clearing after reporting stops a second release from reporting the same entries twice.
        // traceEvents is handled the same way below.
        pageViewEvents.clear()
        traceEvents.forEach { (_, event) ->
            EventTrackingManager.trackEvent(event.eventId, System.currentTimeMillis() - event.beginTime, event.data)
        }
        traceEvents.clear()
    }

    // ============================================================
    //  各 Handler 注册
    // ============================================================

    /**
     * 埋点 - 记录页面开始浏览
     */
    fun registerBeginLogPageView(): WebViewJsBridge {
        // Records when H5 starts viewing a page, keyed by pageName with beginTime set to now. A
        // missing or empty pageName is ignored, and H5 never gets a reply.
        webView?.registerHandler(beginLogPageViewName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-" + beginLogPageViewName + "-" + NullSafeDefaults.orEmpty(data))
                val model = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.LogPageViewEvent::class.java)
                model?.let {
                    // This return leaves handle entirely, not just the let block.
                    if (it.pageName.isNullOrEmpty()) return
                    it.beginTime = System.currentTimeMillis()
                    pageViewEvents[it.pageName] = it
                }
            }
        })
        return this
    }

    /**
     * 埋点 - 记录页面结束浏览
     */
    fun registerEndLogPageView(): WebViewJsBridge {
        // Ends a page view that registerBeginLogPageView started, reporting the time since its
        // begin.
        webView?.registerHandler(endLogPageViewName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-" + endLogPageViewName + "-" + NullSafeDefaults.orEmpty(data))
                val model = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.LogPageViewEvent::class.java)
                model?.let {
                    if (it.pageName.isNullOrEmpty()) return
                    // Removing the entry means a second end for the same page reports nothing. An
                    // end with no matching begin is also ignored. The pageName is passed as both
                    // arguments of trackPageVisit.
                    val event = pageViewEvents.remove(it.pageName)
                    event?.let { e ->
                        EventTrackingManager.trackPageVisit(e.pageName, e.pageName, System.currentTimeMillis() - e.beginTime)
                    }
                }
            }
        })
        return this
    }

    /**
     * 埋点 - 记录事件
     */
    fun registerTrackEvent(): WebViewJsBridge {
        // Reports a one-off event from H5 with its data. Nothing is stored, and no reply is sent.
        webView?.registerHandler(trackEventName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-" + trackEventName + "-" + NullSafeDefaults.orEmpty(data))
                val model = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.TraceEvent::class.java)
                model?.let {
                    if (it.eventId.isNullOrEmpty()) return
                    // The duration is null because there was no begin call to time against.
                    EventTrackingManager.trackEvent(it.eventId, null, it.data)
                }
            }
        })
        return this
    }

    /**
     * 埋点 - 记录事件开始
     */
    fun registerBeginEvent(): WebViewJsBridge {
        // Starts a timed event keyed by eventId and stamps beginTime with the current time. An
        // empty eventId is ignored.
        webView?.registerHandler(beginEventName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-" + beginEventName + "-" + NullSafeDefaults.orEmpty(data))
                val model = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.TraceEvent::class.java)
                model?.let {
                    if (it.eventId.isNullOrEmpty()) return
                    it.beginTime = System.currentTimeMillis()
                    // The stored model keeps the data sent at begin, and that data is what gets
                    // reported at the end.
                    traceEvents[it.eventId] = it
                }
            }
        })
        return this
    }

    /**
     * 埋点 - 记录事件结束
     */
    fun registerEndEvent(): WebViewJsBridge {
        // Ends a timed event started by registerBeginEvent and reports it.
        webView?.registerHandler(endEventName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-" + endEventName + "-" + NullSafeDefaults.orEmpty(data))
                val model = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.TraceEvent::class.java)
                model?.let {
                    if (it.eventId.isNullOrEmpty()) return
                    it.beginTime = System.currentTimeMillis()
                    // The duration and data come from the stored begin entry e, so an event begun
                    // at 2000 ms and ended at 2600 ms reports 600 ms with the begin's data,
                    // whatever the end call carried. An unknown eventId reports nothing.
                    val event = traceEvents.remove(it.eventId)
                    event?.let { e ->
                        EventTrackingManager.trackEvent(e.eventId, System.currentTimeMillis() - e.beginTime, e.data)
                    }
                }
            }
        })
        return this
    }

    /**
     * 注册设置分享数据处理器
     * H5 调用此方法来设置/更新分享内容
     */
    fun registerSetShareData(listener: ShareListener): WebViewJsBridge {
        webView?.registerHandler(setShareDataName, SetShareDataHandler(listener))
        return this
    }

    /**
     * 注册头部样式监听
     */
    fun registerHeadStyleListener(listener: HeadStyleListener): WebViewJsBridge {
        webView?.registerHandler(setHeaderName, HeadStyleHandler(listener))
        return this
    }

    /**
     * 微信登录
     */
    private fun registerWxAuth(): WebViewJsBridge {
        // Starts a WeChat login from the current activity and answers H5 only when an RxBus
        // EventTag with code 1419 arrives.
        webView?.registerHandler(getWxAuthDataName, object : BridgeHandler {
            override fun handle(data: String?, handler: CallBackFunction) {
                val mActivity = ActivityStack.getInstance().currentActivity()
                val api = WechatLogin(mActivity)
                api.login()
                // Any earlier pending login listener is disposed first, so only the most recent
                // request can be answered.
                subscription?.dispose()
                // This listens to every EventTag on the bus. The first one with code 1419 disposes
                // the subscription, so a later 1419 does not answer again.
                subscription = RxBus.getDefault().toObservable(EventTag::class.java)
                    .subscribe { it ->
                        if (1419 == it.code) {
                            subscription?.dispose()
                            subscription = null
                            // When the tag's text is not empty, the reply is a JSON object with
                            // wxAppid and wxCode, the tag itself. Otherwise H5 never gets a reply.
                            if (!TextUtils.isEmpty(it.tag.toString())) {
                                val dataMap: MutableMap<String, Any?> = mutableMapOf()
                                dataMap["wxAppid"] = "YOUR_WX_APP_ID"
                                dataMap["wxCode"] = it.tag
                                val jsonstring = JSON.toJSONString(dataMap)
                                handler.onCallBack(jsonstring)
                            }

                        }
                    }
            }

        })
        return this
    }

    /**
     * 注册原生定位能力，H5 通过 JS Bridge 调用此接口获取当前地理位置
     */
    fun registerGeolocation(): WebViewJsBridge {
        // LocationHandler is a singleton, so every WebView that registers it shares the same
        // handler instance.
        webView?.registerHandler(geolocationName, LocationHandler)
        return this
    }

    /**
     * 注册打电话监听
     */
    fun registerCallTel(listener: PhoneCallListener): WebViewJsBridge {
        webView?.registerHandler(callTelName, CallTelHandler(listener))
        return this
    }

    /**
     * Sends the challenge state to H5 through getTaskModuleInfo, using the WebView passed in
     * rather than the stored one. When UserPrefs.challengeState is 1, it is reset to 0, channel 2
     * is cancelled, and the model is built as ChallengeState(1, 1). Otherwise it is built as
     * ChallengeState(1).
     */
    fun pushChallengeState(webView: BridgeWebView) {
        val stateModel = if (UserPrefs.challengeState == 1) {
            // The reset comes before sending, so an immediate second call sends the one-argument
            // form.
            UserPrefs.challengeState = 0
            ChannelNotifier().cancel(2)
            WebJsParams.ChallengeState(1, 1)
        } else {
            WebJsParams.ChallengeState(1)
        }
        val dataJson = JsonUtils.toJson(stateModel)
        LogUtils.debug("lal-web中间状态刷新" + dataJson + "}")
        // H5's reply is only logged by WebStateRefreshCallback.
        webView.callHandler(getTaskModuleInfoName, dataJson, WebStateRefreshCallback)
    }

    /**
     * 推送小区数据
     */
    fun pushCommunityData(): WebViewJsBridge{
        // H5 receives a one-element list holding a map of streetCode and projectKey, read from
        // UserPrefs at call time; null values go into the map as they are.
        val list = mutableListOf<Map<String, Any?>>()
        list.add(mapOf("streetCode" to UserPrefs.street, "projectKey" to UserPrefs.projectKey))
        val dataStr = JsonUtils.toJson(list)
        webView?.callHandler(setCommunityDataName, dataStr, CommunityDataCallback)
        return this
    }

    /**
     * 注册获取头部信息数据
     */
    fun registerLayoutInfo(height: Int): WebViewJsBridge {
        // The height is fixed when registering. To change it, call again, which registers a new
        // HeaderHeightHandler under the same name.
        webView?.registerHandler(getLayoutInfoName, HeaderHeightHandler(height))
        return this
    }

    /**
     * 选择图片，拍照或者相册
     */
    fun registerChooseImage(listener: ChooseImageListener): WebViewJsBridge {
        webView?.registerHandler(chooseImageName, ChooseImageHandler(listener))
        return this
    }

    /**
     * 注册重载Android API
     */
    fun registerReloadApi(): WebViewJsBridge {
        webView?.registerHandler(bridgeReloadApiName, ReloadApiHandler)
        return this
    }

    /**
     * 返回
     */
    fun registerBackNavigation(listener: BackListener): WebViewJsBridge {
        // Handles H5's back request: it posts events, then goes back in the WebView history or
        // defers to the BackListener. The JS callback is never answered.
        webView?.registerHandler(navigateBackName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-data" + NullSafeDefaults.orEmpty(data))
                // Data equal to "reload" first posts code 1402, the same code ReloadApiHandler
                // posts. Code 1413 is then posted for every back request.
                val reload = data.orEmpty()
                if(reload == "reload"){
                    RxBus.getDefault().post(EventTag("", 1402))
                }
                RxBus.getDefault().post(EventTag("", 1413))
                // The listener runs only when the WebView has no history left or has been
                // released.
                if (webView != null && webView!!.canGoBack()) {
                    webView!!.goBack()
                } else {
                    listener.onBack()
                }
            }

        })
        return this
    }

    /**
     * 获取用户信息
     */
    fun registerUserInfo(): WebViewJsBridge {
        // Replies to H5 with a JSON snapshot of the stored user profile, read from UserPrefs at
        // call time.
        webView?.registerHandler(getUserInfoName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction?) {
                LogUtils.debug("lal-userinfo")
                val version = AppUtils.getVersionName(LibraryConfig.getInstance().context)
                val memberAddress = UserPrefs.memberAddress
                val receiveAddress = UserPrefs.receiveAddress
                // loginState is the string "1" or "0". Both address fields are maps parsed from
                // stored JSON and are empty when blank or unparsable, and roleList is empty when
                // the permission JSON fails to parse.
                val map = mapOf(
                    "avatarUrl" to UserPrefs.userAvatar,
                    "key" to UserPrefs.userKey,
                    "nickname" to UserPrefs.userName,
                    "phone" to UserPrefs.userPhone,
                    "token" to UserPrefs.token,
                    "publickey" to UserPrefs.publicKey,
                    "loginState" to getLoginStateValue(),
                    "streetCode" to UserPrefs.street,
                    "communityId" to UserPrefs.communityId,
                    "isValidate" to UserPrefs.isValidate,
                    "projectKey" to UserPrefs.projectKey,
                    "invitationCode" to UserPrefs.invitationCode,
                    "invitationQrcodeUrl" to UserPrefs.invitationQrcodeUrl,
                    "pointsShopMall" to UserPrefs.pointShopMall,
                    "themeName" to UserPrefs.styleName,
                    "roleList" to loadRoleList(),
                    "version" to version,
                    "memberAddress" to parseJsonToMap(memberAddress),
                    "receiveAddress" to parseJsonToMap(receiveAddress),
                    "customerKey" to UserPrefs.customerKey
                )
                val jsonstring = JsonUtils.toJson(map)
                LogUtils.debug("lal-userInfo")
                // The callback parameter is nullable here; when it is null, the map is built but
                // nothing is sent.
                funcation?.onCallBack(jsonstring)
            }
        })
        return this
    }

    /**
     * 将JSON字符串解析为Map对象
     */
    private fun parseJsonToMap(json: String?): Map<String, Any> {
        // Empty or null input returns an empty map without parsing.
        if (TextUtils.isEmpty(json)) {
            return emptyMap()
        }
        return try {
            // The cast checks only that the result is a Map, because generic types are erased. A
            // null result fails the cast and, like any parse error, is caught and yields an empty
            // map.
            JsonUtils.parseJsonToMap(json) as Map<String, Any>
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }

    /**
     * 加载角色列表
     */
    private fun loadRoleList(): List<RoleBean> {
        // Any exception while parsing partyPermissionJson returns an empty list. A parsed bean
        // with no roleList also gives an empty list through orEmptyList.
        val permissionJsonBean = UserPrefs.partyPermissionJson
        return try {
            val roleList: WebJsParams.PermissionJsonBean = JsonUtils.fromJson(permissionJsonBean, WebJsParams.PermissionJsonBean::class.java)
            NullSafeDefaults.orEmptyList(roleList.roleList)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 获取选取的费用信息
     */
    fun registerSelectFeesInfo(): WebViewJsBridge {
        webView?.registerHandler(getSelectFeesInfoName, BillH5Handler)
        return this
    }

    /**
     * 查看大图
     */
    fun registerShowImagePicker(): WebViewJsBridge {
        // Opens a full-screen image viewer for images sent by H5, after switching WebViewState to
        // look mode. No reply is sent, and a parse failure is only logged.
        webView?.registerHandler(showImagePickerName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-" + data)
                try {
                    val image = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.LookImage::class.java)
                    image?.let {
                        // Needs the WebView's context, so after release the request is silently
                        // dropped.
                        val ctx = webView?.context
                        if (ctx != null) {
                            // 设置为查看图片模式
                            WebViewState.setModeLook()
                            // Without imageTextUrl, the plain imagesUrl list and start index go to
                            // ImagesActivity as extras, with a missing index meaning 0.
                            if (image.imageTextUrl == null) {
                                ctx.startActivity<ImagesActivity>(
                                    "image_attr" to image.imagesUrl,
                                    "cur_position" to NullSafeDefaults.orZero(image.index)
                                )
                            } else {
                                // BigImageActivity takes its list and index from BigImageStore, so
                                // both must be set before it starts.
                                BigImageStore.setBeanList(image.imageTextUrl)
                                BigImageStore.currentIndex = NullSafeDefaults.orZero(image.index)
                                ctx.startActivity<BigImageActivity>()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.debug("lal->查看大图获取转换失败" + e.message)
                }
            }

        })
        return this
    }

    /**
     * 注册开始播放视频
     */
    fun registerStartPlayVideo(): WebViewJsBridge {
        webView?.registerHandler(startPlayVideoName, PlayVideoHandler)
        return this
    }

    /**
     * 播放音频
     */
    fun registerStartPlayAudio(): WebViewJsBridge {
        webView?.registerHandler(startPlayAudioName, StartAudioHandler)
        return this
    }

    /**
     * 扫一扫
     */
    fun registerScanCode(): WebViewJsBridge {
        webView?.registerHandler(scanCodeName, ScanCodeHandler)
        return this
    }

    /**
     * 开始录音
     */
    fun registerStartAudio(): WebViewJsBridge {
        webView?.registerHandler(startAudioName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-start")
                // When RECORD_AUDIO is already granted, recording starts, the recording flag is
                // set and H5 gets "1".
                if (RxPermissions(ActivityStack.getInstance().currentActivity())
                        .isGranted(Manifest.permission.RECORD_AUDIO)
                ) {
                    VoiceManager.startRecording()
                    recording = true
                    funcation.onCallBack("1")
                } else {
                    // Otherwise H5 gets "0" at once and permission is requested. The result is
                    // ignored, so recording does not start on grant; H5 must call startAudio
                    // again.
                    funcation.onCallBack("0")
                    RxPermissions(ActivityStack.getInstance().currentActivity())
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(NoopBooleanConsumer)
                }
            }
        })
        return this
    }

    /**
     * 停止录音
     */
    fun registerStopAudio(): WebViewJsBridge {
        webView?.registerHandler(stopAudioName, StopAudioHandler)
        return this
    }

    /**
     * 打开分享
     */
    fun registerGotoShare(listener: ShareListener): WebViewJsBridge {
        // Shares a webpage to WeChat with the data from H5, then passes the same data to the
        // ShareListener. Nothing happens after release or when parsing fails.
        webView?.registerHandler(gotoShareName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-share" + data)
                try {
                    val shareData = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.ShareLink::class.java)
                    shareData?.let {
                        val ctx = webView?.context
                        if (ctx != null) {
                            // A type of 0 or missing gives false; any other value, e.g. 1, gives
                            // true, which is passed as the last argument of shareWebpage.
                            val isWxFriend = NullSafeDefaults.orZero(it.type) != 0
                            val wechatShare = WechatShare(ctx)
                            // Missing title, description, URL or cover become empty strings. The
                            // URL gets the invitation code appended before sharing.
                            wechatShare.shareWebpage(
                                NullSafeDefaults.orEmpty(it.title),
                                NullSafeDefaults.orEmpty(it.description),
                                NullSafeDefaults.orEmpty(it.url).appendInvitationCode(),
                                NullSafeDefaults.orEmpty(it.coverUrl),
                                isWxFriend
                            )
                            // The callback is stored only after the share request is issued. The
                            // listener gets the default needBooleanCallback of false.
                            WebViewState.callback = funcation
                            listener.shareData(it,"")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.debug("lal->分享转换失败" + e.message)
                }
            }
        })
        return this
    }

    /**
     * 设置主题颜色
     */
    fun registerSetTheme(): WebViewJsBridge {
        webView?.registerHandler(setThemeName, SetThemeHandler)
        return this
    }

    /**
     * 退出登录
     */
    fun registerLogout(): WebViewJsBridge {
        // Opens the main screen through AppNavigator.openMain with the WebView's context. No reply
        // is sent, and nothing happens after release.
        webView?.registerHandler(logoutName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-退出登录")
                val ctx = webView?.context
                if (ctx != null) {
                    AppNavigator.openMain(ctx)
                }
            }

        })
        return this
    }

    /**
     * 保存图片到本地
     */
    fun registerSaveImage(callback: SaveImageCallback): WebViewJsBridge {
        webView?.registerHandler(saveImageToSystemName, SaveImageHandler(callback))
        return this
    }

    /**
     * 任务首页
     */
    fun registerTaskIndex(): WebViewJsBridge {
        webView?.registerHandler(taskIndexName, HomeRefreshHandler)
        return this
    }

    /**
     * 上传文件
     */
    fun registerUploadFiles(): WebViewJsBridge {
        webView?.registerHandler(uploadFilesName, PendingTabHandler)
        return this
    }

    /**
     * 页面跳转
     * @param listener 导航监听器，用于通知 Activity 处理页面跳转
     */
    fun registerNavigate(listener: NavigateListener): WebViewJsBridge {
        // Handles H5 navigation requests, sending each one by its path field to a native screen,
        // an RxBus event or the NavigateListener. Nothing happens after release, and parse errors
        // are only logged.
        webView?.registerHandler(navigateToName, object : BridgeHandler {
            override fun handle(data: String?, funcation: CallBackFunction) {
                LogUtils.debug("lal-data" + NullSafeDefaults.orEmpty(data))
                try {
                    val navigate = JsonUtils.fromJson(NullSafeDefaults.orEmpty(data), WebJsParams.NavigateBean::class.java)
                    navigate?.let {
                        val ctx = webView?.context
                        if (ctx != null) {
                            // The callback is stored before dispatch for every path. Only
                            // userValidate answers it here, with an empty string when the user is
                            // already validated.
                            WebViewState.callback = funcation
                            // An unknown or empty path falls into the empty else branch and does
                            // nothing.
                            when (NullSafeDefaults.orEmpty(it.path)) {
                                "h5" -> {
                                    // The h5 path opens nothing when pathUrl is empty.
                                    if (!TextUtils.isEmpty(it.remarkData.pathUrl)) {
                                        listener.openH5(NullSafeDefaults.orEmpty(it.remarkData.pathUrl))
                                    }
                                }
                                "myIndex" -> {
                                    // A type of coupon selects tab 3 and anything else selects tab
                                    // 0. Both post 1418 and then call onNavigated.
                                    if (NullSafeDefaults.orEmpty(it.type) != "coupon") {
                                        AppNavigator.onTabChanged(0)
                                        RxBus.getDefault().post(EventTag("", 1418))
                                    } else {
                                        AppNavigator.onTabChanged(3)
                                        RxBus.getDefault().post(EventTag("", 1418))
                                    }
                                    listener.onNavigated()
                                }
                                "userValidate" -> {
                                    if (!UserPrefs.isValidate) {
                                        ctx.startActivity<AuthenticationActivity>()
                                    } else {
                                        funcation.onCallBack("")
                                    }
                                }
                                "logout" -> {
                                    AppNavigator.openMain(ctx)
                                }
                                "login" -> {
                                    AppNavigator.logoutToLogin(ctx)
                                }
                                "taskDetail" -> {
                                    val key = NullSafeDefaults.orEmpty(it.key)
                                    AppNavigator.openTask(key)
                                }
                                "squareIndex" -> {
                                    // MainActivity is started from the current activity only when
                                    // it is not already in the stack. Code 1424 is posted either
                                    // way.
                                    if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
                                        ActivityStack.getInstance().currentActivity().startActivity<MainActivity>()
                                    }
                                    RxBus.getDefault().post(EventTag("", 1424))
                                }
                                "share" -> {
                                    ctx.startActivity<ShareActivity>(
                                        "shareKey" to NullSafeDefaults.orEmpty(it.key),
                                        "shareType" to NullSafeDefaults.orEmpty(it.type)
                                    )
                                }
                                "personalChat" -> {
                                    // A user who is not logged in is sent to LoginActivity, and
                                    // handle returns.
                                    if (!UserPrefs.isLogin) {
                                        ctx.startActivity<LoginActivity>()
                                        return
                                    }
                                    // A chat opens only when the target id differs from the user's
                                    // own key, so a user cannot open a chat with themselves.
                                    if (UserPrefs.userKey != NullSafeDefaults.orEmpty(it.remarkData.id)) {
                                        val chatInfo = ChatInfo().apply {
                                            id = it.remarkData.id
                                            chatName = it.remarkData.chatName
                                        }
                                        ctx.startActivity<ChatActivity>("chat_info" to chatInfo)
                                    }
                                }
                                "toMainTab" -> {
                                    // The types home, circle, service and mine post codes 1428,
                                    // 1429, 1430 and 1431. Any other type posts nothing, but
                                    // onNavigated still runs.
                                    when (NullSafeDefaults.orEmpty(it.type)) {
                                        "home" -> {
                                            RxBus.getDefault().post(EventTag("", 1428))
                                        }
                                        "circle" -> {
                                            RxBus.getDefault().post(EventTag("", 1429))
                                        }
                                        "service" -> {
                                            RxBus.getDefault().post(EventTag("", 1430))
                                        }
                                        "mine" -> {
                                            RxBus.getDefault().post(EventTag("", 1431))
                                        }
                                    }
                                    listener.onNavigated()
                                }
                                "otherAppH5" -> {
                                    // A missing pathUrl is handed to handleUrl as an empty string
                                    // rather than skipped.
                                    val pathUrl = NullSafeDefaults.orEmpty(it.remarkData.pathUrl)
                                    AppNavigator.handleUrl(pathUrl)
                                    LogUtils.debug("lal->内部H5")
                                }
                                "clockDetail" -> {
                                    val clockId = NullSafeDefaults.orEmpty(it.key)
                                    // The key field is used as the clock id; when missing, an
                                    // empty string is passed to openTaskById.
                                    AppNavigator.openTaskById(clockId)
                                }
                                "propertyIndex" -> {
                                    // 跳转至物业首页
                                    RxBus.getDefault().post(EventTag("", 1416))
                                    listener.onNavigated()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.debug("lal->页面跳转转换失败" + e.message)
                }
            }

        })
        return this
    }

    /**
     * Returns a string, not a boolean; it fills the loginState field of the getUserInfo reply.
     */
    private fun getLoginStateValue(): String {
        return if (UserPrefs.isLogin) "1" else "0"
    }

    /**
     * needBooleanCallback defaults to false. registerGotoShare relies on the default, while
     * SetShareDataHandler passes true.
     */
    interface ShareListener {
        fun shareData(shareLink: WebJsParams.ShareLink, callback: Any?, needBooleanCallback: Boolean = false)
    }

    interface HeadStyleListener {
        fun onHeadStyle(headStyle: WebJsParams.WebHeadStyle)
    }

    interface PhoneCallListener {
        fun onCallTel(phoneNum: String)
    }

    /**
     * ChooseImageHandler maps type camera to openCamera, photoAlbum to openPhotoAlbum, image to
     * chooseImage, takePicture to takePicture and video to chooseVideo. Counts default to 0.
     */
    interface ChooseImageListener {
        fun openPhotoAlbum(count: Int)
        fun chooseImage(count: Int)
        fun takePicture()
        fun openCamera()
        fun chooseVideo()
    }

    /**
     * Called only when the WebView cannot go back or has been released.
     */
    interface BackListener {
        fun onBack()
    }

    /**
     * openH5 receives only non-empty URLs. onNavigated is called after the myIndex, toMainTab and
     * propertyIndex paths.
     */
    interface NavigateListener {
        fun openH5(url: String)
        fun onNavigated()
    }

    /**
     * Receives the whole PNG data URI, prefix included, as passed by SaveImageHandler.
     */
    interface SaveImageCallback {
        fun saveImage(imageDataBase64: String)
    }
}
