/*
 * Wraps the IM SDK and its UI kit in a lazily created, process-wide singleton that sets up the
 * SDK, logs in the stored user and routes incoming messages. A successful login pushes the saved
 * avatar and nickname, registers the message listener, applies offline push settings and starts
 * lifecycle tracking. Lifecycle tracking switches the SDK and the isInBackground flag between
 * foreground and background. Incoming one-to-one messages become either a system notification or a
 * bus event, depending on that flag. Group and system messages are decoded and handed to the one
 * registered MessageListener. Most public entry points call init first when the SDK is not yet
 * initialised.
 */
package com.elvitra.maitang.im

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import com.syvara.community.R
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.app.net.base.NetConfig
import com.syvara.core.config.LibraryConfig
import com.syvara.core.dialog.ConfirmDialog
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.MessageUtils
import com.syvara.core.utils.ToastUtil2
import com.elvitra.maitang.push.config.ConversationManager
import com.elvitra.maitang.push.config.OfflinePushConfig
import com.elvitra.maitang.module.message.ui.MessageActivity
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.ChannelNotifier
import com.elvitra.maitang.util.UserPrefs
import com.tencent.imsdk.TIMBackgroundParam
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMUserStatusListener
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.utils.IMFunc
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig

class IMManager private constructor() {
    companion object {
        /**
         * Volatile so the write made inside the synchronized block is visible to threads that read
         * it in get() without taking the lock.
         */
        @Volatile private var instance: IMManager? = null

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists. The
         * inner check stops two threads that both saw null from each building an instance.
         */
        fun get(): IMManager =
            instance ?: synchronized(this) {
                instance ?: IMManager().also { instance = it }
            }
    }

    /**
     * Read once when the singleton is constructed. The same id feeds both the SDK config and
     * TUIKit.init.
     */
    private val sdkAppId: Int = NetConfig.appId
    /**
     * Only one listener is held, and setting another replaces it. While it is null, group and
     * system messages are not decoded at all, because onNewMessages checks it first.
     */
    private var messageListener: MessageListener? = null
    /**
     * Written only by setForeground and setBackground, and read by notifyNewMessage. It stays
     * false until lifecycle tracking starts after a login.
     */
    private var isInBackground = false
    /**
     * Used only as a non-empty flag for the current onNewMessages batch and cleared after it. For
     * example, a batch holding three C2C messages adds three entries but still triggers a single
     * notifyNewMessage call.
     */
    private val c2cTypeList: ArrayList<TIMConversationType?> by lazy { ArrayList() }
    /**
     * Lazy, so every registerListener call hands TUIKit this same listener object.
     */
    private val imEventListener: IMEventListener by lazy {
        object : IMEventListener() {
            override fun onNewMessages(msgs: MutableList<TIMMessage>?) {
                LogUtils.d("lal-new" + msgs)
                if (msgs != null) {
                    for (msg in msgs) {
                        // A message whose conversation type is null is skipped with continue, and
                        // the rest of the batch is still processed.
                        when (msg.conversation.type ?: continue) {
                            TIMConversationType.C2C -> {
                                c2cTypeList.add(msg.conversation.type)
                            }
                            TIMConversationType.Group, TIMConversationType.System -> {
                                if (messageListener != null) {
                                    handleGroupMessage(msg)
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // Runs once after the loop, so notification is per batch rather than per message.
                if (!c2cTypeList.isEmpty()) {
                    notifyNewMessage()
                    c2cTypeList.clear()
                }
            }
        }
    }

    /**
     * Called directly, or lazily by login and the other entry points whenever TIMManager reports
     * it is not initialised. The user config, with its status listener, is installed after
     * TUIKit.init.
     */
    fun init() {
        LogUtils.d("lal->登录的TIMID：" + sdkAppId)

        val context = LibraryConfig.getInstance().context
        val configs = TUIKit.getConfigs().apply {
            // 初始化 SDK 基本配置
            sdkConfig = TIMSdkConfig(sdkAppId)
            customFaceConfig = CustomFaceConfig()
            generalConfig = GeneralConfig()
        }
        TUIKit.init(context, sdkAppId, configs)
        TIMManager.getInstance().userConfig = buildUserConfig()
    }

    /**
     * 收到C2C消息时通知接收
     */
    fun notifyNewMessage() {
        // In the background it starts MessageActivity with the chat_type extra through a
        // notification. NEW_TASK is needed because the intent is built from the application
        // context, not an activity. In the foreground it only posts a bus event, and only when the
        // user is logged in.
        if (isInBackground) {
            val notifier = ChannelNotifier(1)
            val intent = Intent(LibraryConfig.getInstance().context, MessageActivity::class.java).apply {
                putExtra("type", "chat_type")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            notifier.send(intent)
        } else {
            if (UserPrefs.isLogin) {
                RxBus.getInstance().post(EventTag("", 1414))
            }
        }
    }

    /**
     * 群消息通知
     */
    fun handleGroupMessage(message: TIMMessage) {
        // Elements are visited in order, and element types other than the two handled here are
        // only logged.
        for (componentIndex in 0 until message.elementCount) {
            val component = message.getElement(componentIndex.toInt())
            when (component) {
                is TIMCustomElem -> {
                    val data = component.data
                    // Kotlin's String(ByteArray) decodes as UTF-8, matching the toByteArray
                    // encoding used in sendGroupMessage, so payloads round-trip.
                    val customMessage = String(data)
                    if (TextUtils.isEmpty(customMessage)) {
                        LogUtils.d("lal-groupMessageCustomError")
                        // An empty payload returns from the whole method, so any later elements of
                        // the same message are not handled.
                        return
                    }
                    messageListener?.onCustomMessage(customMessage)
                }

                is TIMGroupSystemElem -> {
                    // Maps group system subtypes to listener codes: dissolved gives 0, kicked out
                    // gives 1, reclaimed gives 2. Group creation produces no event, and any other
                    // subtype is only logged.
                    when (component.subtype) {
                        TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE -> {
                        }

                        TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE -> {
                            messageListener?.onGroupSystemEvent(0, "群组被解散")
                        }

                        TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE -> {
                            // 被踢出群聊
                            messageListener?.onGroupSystemEvent(1, "被踢出群组")
                        }

                        TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE -> {
                            // 群组被回收
                            messageListener?.onGroupSystemEvent(2, "群组被回收")
                        }

                        else -> LogUtils.d("lal-groupSystemType" + component.subtype)
                    }
                }
                else -> {
                    LogUtils.d("lal-groupMessage自定义消息")
                }
            }
        }
    }

    /**
     * 设置群消息监听
     */
    fun setMessageListener(listener: MessageListener?) {
        this.messageListener = listener
    }

    /**
     * Turns on read receipts and installs a status listener. Signature expiry and forced offline
     * both go through showDialog, differing only in the message text.
     */
    private fun buildUserConfig(): TIMUserConfig {
        val userConfig = TIMUserConfig()
        // 开启消息已读回执
        userConfig.isReadReceiptEnabled = true
        // 设置登陆状态监听
        userConfig.userStatusListener = object : TIMUserStatusListener {
            override fun onUserSigExpired() {
                showDialog(
                    LibraryConfig.getInstance().context.getString(R.string.im_login_status_timeout)
                )
            }

            override fun onForceOffline() {
                showDialog(
                    LibraryConfig.getInstance().context.getString(R.string.im_login_status_re_login)
                )
            }
        }
        return userConfig
    }

    /**
     * Posts the bus event before showing the dialog. The dialog goes to whatever activity is on
     * top of ActivityStack, and that same activity is captured by the button callback.
     */
    private fun showDialog(msg: String) {
        RxBus.getInstance().post(EventTag("", 1400))
        val activity = ActivityStack.getInstance().currentActivity()
        MessageUtils.showConfirmDialog(activity, msg, RetryLoginCallback(activity))
    }

    /**
     * Declared inner so the buttons can call login and navigateToLogin on the enclosing manager.
     * The left button goes straight to the main screen. The right button retries login with the
     * stored credentials, and a failed retry shows a toast and then navigates.
     */
    inner class RetryLoginCallback(private val activity: Activity?) :
        ConfirmDialog.OnButtonClickListener {
        override fun onLeftClick() {
            navigateToLogin(activity!!)
        }

        override fun onRightClick() {
            login(ReloginListener())
        }

        inner class ReloginListener : LoginListener {
            override fun onLoginSuccess() {
                LogUtils.d("lal-重新登陆成功")
            }

            override fun error(msg: String) {
                ToastUtil2.showToast(activity, "重新登陆失败，请从登陆页再次登陆")
                navigateToLogin(activity!!)
            }
        }
    }

    /**
     * Sends the user to the main screen through AppNavigator, using the activity captured when the
     * dialog was shown.
     */
    private fun navigateToLogin(activity: Activity) {
        AppNavigator.openMain(activity)
    }

    /**
     * The result is not passed back to callers, since LogoutCallback ignores both outcomes.
     */
    fun logout() {
        TIMManager.getInstance().logout(LogoutCallback())
    }

    class LogoutCallback: TIMCallBack {
        override fun onError(p0: Int, p1: String?) { }

        override fun onSuccess() { }
    }

    /**
     * Logs in only when the SDK reports no current user (null or empty), so calling it again after
     * a successful login does nothing.
     */
    fun loginIfNeeded() {
        if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            login(ChatLoginCallback())
        }
    }

    class ChatLoginCallback: LoginListener {
        override fun onLoginSuccess() {
            LogUtils.v("lal-进入私聊页面登录成功")
        }

        override fun error(msg: String) {
            LogUtils.v("lal-进入私聊页面登录失败")
        }
    }

    /**
     * Initialises on demand, then logs in with the user key and IM signature stored in UserPrefs.
     * Success and failure both arrive asynchronously through the TUIKit callback.
     */
    fun login(callBack: LoginListener) {
        if (!TIMManager.getInstance().isInited) {
            init()
        }
        val userKey = UserPrefs.userKey
        val userSig = UserPrefs.imUserSig

        TUIKit.login(userKey, userSig, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                // Setup runs before the caller's callback. So by the time onLoginSuccess fires,
                // the event listener is registered and foreground tracking has started. The
                // conversation list is refreshed last.
                updateProfile()
                registerListener()
                setOfflinePush()
                trackForeground()
                callBack.onLoginSuccess()
                ConversationManager.getInstance().refresh()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                LogUtils.d("lal-IM_login-error-code:$errCode,errorMsg:$errMsg},Modele$module")
                // errMsg.toString() turns a null message into the text "null", so error always
                // receives a non-null string.
                callBack.error(errMsg.toString())
            }
        })
    }

    /**
     * Remembers which Application already has lifecycle callbacks, so logging in again does not
     * register a second set.
     */
    private var trackedApp: Application? = null

    /** The app goes to the background when its last started activity stops. */
    private fun trackForeground() {
        val app = LibraryConfig.getInstance().context.applicationContext as Application
        if (trackedApp == app) return
        trackedApp = app
        // Holds the activities that are currently started. The first start into an empty set calls
        // setForeground, and a stop that empties the set calls setBackground. Example: A starts
        // (foreground), B starts, A stops (B remains, no change), B stops (background). Activities
        // started before registration are not in the set.
        val started = HashSet<Activity>()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { if (started.isEmpty()) setForeground(); started.add(activity) }
            override fun onActivityStopped(activity: Activity) { started.remove(activity); if (started.isEmpty()) setBackground() }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Only a non-empty avatar and nickname are added. If both are empty, an empty map is still
     * sent, and ProfileUpdateCallback ignores the result.
     */
    fun updateProfile() {
        val profileMap:HashMap<String,Any> = HashMap()

        val userFace = UserPrefs.userAvatar
        if (!TextUtils.isEmpty(userFace)) {//获取最新的头像
            profileMap["Tag_Profile_IM_Image"] = userFace
        }
        val userName = UserPrefs.userName
        if (!TextUtils.isEmpty(userName)) {//获取最新的昵称
            profileMap["Tag_Profile_IM_Nick"] = userName
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, ProfileUpdateCallback())
    }

    class ProfileUpdateCallback: TIMCallBack {
        override fun onError(p0: Int, p1: String?) { }

        override fun onSuccess() { }
    }

    /**
     * 获取单聊头像昵称和用户资料
     */
    fun fetchUserProfile(userId: String) {
        // Issues two independent asynchronous requests: one for the user's own profile and one for
        // the given user's profile. Both callbacks ignore their results.
        TIMFriendshipManager.getInstance().getSelfProfile(SelfProfileCallback())
        TIMFriendshipManager.getInstance().getUsersProfile(listOf(userId), true, UsersProfileCallback())
    }

    class SelfProfileCallback: TIMValueCallBack<TIMUserProfile> {
        override fun onError(p0: Int, p1: String?) { }

        override fun onSuccess(p0: TIMUserProfile?) { }
    }

    class UsersProfileCallback: TIMValueCallBack<List<TIMUserProfile>> {
        override fun onError(p0: Int, p1: String?) { }

        override fun onSuccess(p0: List<TIMUserProfile>?) { }
    }

    /**
     * Ensures the SDK is initialised, then adds the one lazily created listener.
     */
    fun registerListener() {
        if (!TIMManager.getInstance().isInited) {
            init()
        }
        // 监听消息
        TUIKit.addIMEventListener(imEventListener)
    }

    fun setOfflinePush() {
        if (!TIMManager.getInstance().isInited) {
            init()
        }
        // The settings object comes from OfflinePushConfig and is applied after the initialisation
        // check.
        TIMManager.getInstance().setOfflinePushSettings(OfflinePushConfig.createOfflinePushSettings())
        if (IMFunc.isBrandHuawei()) {
            return
        }
    }

    /**
     * When no user is logged in it returns before touching isInBackground, so the flag changes
     * only while logged in. The doForeground outcome is only logged.
     */
    fun setForeground() {
        if (!TIMManager.getInstance().isInited) {
            init()
        }
        if (TextUtils.isEmpty(TIMManager.getInstance().loginUser)) {
            return
        }
        isInBackground = false
        TIMManager.getInstance().doForeground(ForegroundCallback())
    }

    class ForegroundCallback: TIMCallBack {
        override fun onSuccess() {
            LogUtils.i("lal-TIM_Foreground_success")
        }

        override fun onError(code: Int, msg: String?) {
            LogUtils.i("lal-TIM_Foreground_error:code:" + code + ",message:" + msg)
        }
    }

    /**
     * Mirrors setForeground: the flag is set only while a user is logged in, and the SDK result is
     * only logged.
     */
    fun setBackground() {
        if (!TIMManager.getInstance().isInited) {
            init()
        }
        if (TextUtils.isEmpty(TIMManager.getInstance().loginUser)) {
            return
        }
        isInBackground = true
        TIMManager.getInstance().doBackground(TIMBackgroundParam(), BackgroundCallback())
    }

    class BackgroundCallback: TIMCallBack {
        override fun onSuccess() {
            LogUtils.i("lal-TIM_Background_success")
        }

        override fun onError(code: Int, msg: String?) {
            LogUtils.i("lal-TIM_Background_error:code" + code + ",message:" + msg)
        }
    }

    /**
     * Sums unread counts across all conversations, converting each count to Int. For example,
     * conversations with 3, 0 and 5 unread give 8, and an empty list gives 0.
     */
    fun getUnreadCount(): Int {
        var unReadCount = 0
        val imConversationManager = TIMManager.getInstance()
        val conversationList = imConversationManager.conversationList
        for (conversation in conversationList) {
            unReadCount += conversation.unreadMessageNum.toInt()
        }
        return unReadCount
    }

    /**
     * Receives decoded custom payloads and the 0, 1 or 2 group system codes from
     * handleGroupMessage.
     */
    interface MessageListener {
        fun onCustomMessage(msg: String?)
        fun onGroupSystemEvent(type: Int, msg: String)
    }

    interface SendMessageListener {
        fun onSendSuccess()
        fun onSendError(errorCode: Int, errorMsg: String)
    }

    // --- Group Methods ---

    interface JoinGroupListener {
        fun onJoinSuccess()
        fun onJoinError(errorCode: String)
    }

    /**
     * Requests to join with an empty reason. JoinGroupCallback forwards only the error message,
     * turning null into an empty string, and drops the numeric code.
     */
    fun joinGroup(groupId: String, callback: JoinGroupListener) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", JoinGroupCallback(callback))
    }

    class JoinGroupCallback(private val callback: JoinGroupListener): TIMCallBack {
        override fun onSuccess() {
            callback.onJoinSuccess()
        }

        override fun onError(code: Int, msg: String?) {
            callback.onJoinError(msg ?: "")
        }
    }

    interface QuitGroupListener {
        fun onSuccess()
        fun onError(errorCode: String)
    }

    /**
     * The quit request is asynchronous, but the local group conversation is deleted right away
     * without waiting for its result. An exception from the deletion is caught and printed, so it
     * never reaches the caller.
     */
    fun quitGroup(groupId: String, callback: QuitGroupListener) {
        TIMGroupManager.getInstance().quitGroup(groupId, QuitGroupCallback(callback))
        try {
            TIMManager.getInstance().deleteConversation(TIMConversationType.Group, groupId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class QuitGroupCallback(private val callback: QuitGroupListener): TIMCallBack {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onError(code: Int, msg: String?) {
            callback.onError(msg ?: "")
        }
    }

    /**
     * Wraps the text as a single custom element with a fixed description. Receivers decode it in
     * handleGroupMessage and pass it to onCustomMessage.
     */
    fun sendGroupMessage(
        groupId: String,
        message: String,
        callback: SendMessageListener
    ) {
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
        val timMessage = TIMMessage()
        val customElement = TIMCustomElem().apply {
            data = message.toByteArray()
            setDesc("groupCustomMessage")
        }
        // A non-zero result from addElement is reported as error -1, and nothing is sent.
        if (timMessage.addElement(customElement) != 0) {
            callback.onSendError(-1, "添加消息失败")
            return
        }
        conversation.sendMessage(timMessage, SendMessageCallback(callback))
    }

    /**
     * Adapts the SDK send result to SendMessageListener. The code is passed through unchanged, and
     * a null message becomes an empty string.
     */
    class SendMessageCallback(private val callback: SendMessageListener):
        TIMValueCallBack<TIMMessage?> {
        override fun onSuccess(p0: TIMMessage?) {
            callback.onSendSuccess()
        }

        override fun onError(code: Int, msg: String?) {
            callback.onSendError(code, msg ?: "")
        }
    }

    /**
     * Passed to login. error receives the SDK error message text, which is "null" when the SDK
     * gave none.
     */
    interface LoginListener {
        fun onLoginSuccess()
        fun error(error: String)
    }
}
