/*
 * Runs one live room as either the broadcaster or a viewer. A singleton registers itself for the
 * stream manager's push and play callbacks and for IM messages, then sends each control call to
 * the pusher or the player according to roomType. init must run first: mActivity is lateinit, and
 * while roomType is -1 the role-based calls do nothing. Custom IM messages arrive as JSON and are
 * either added to the chat list or passed to RoomMessageListener. A stop-live message or a group
 * system event leaves the room, and camera, encoder, push and play failures open a dialog whose
 * two buttons also leave it.
 */
package com.elvitra.maitang.live.chat

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.allenlucas.live.stream.LiveStreamManager
import com.syvara.core.dialog.ConfirmDialog
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.MessageUtils
import com.syvara.core.utils.ToastUtil2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvitra.maitang.data.bean.CUSTOM_JOIN
import com.elvitra.maitang.data.bean.CUSTOM_LIKE
import com.elvitra.maitang.data.bean.CUSTOM_SHARE
import com.elvitra.maitang.data.bean.CUSTOM_STOP_LIVE
import com.elvitra.maitang.data.bean.CUSTOM_TXT
import com.elvitra.maitang.data.bean.LiveCustomMessage
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.util.NullSafeDefaults
import com.tencent.rtmp.ui.TXCloudVideoView

class LiveRoomManager private constructor() :
    IMManager.MessageListener,
    LiveStreamManager.PushListener,
    LiveStreamManager.PlayListener {

    companion object {
        @Volatile
        private var instance: LiveRoomManager? = null

        fun getInstance(): LiveRoomManager {
            return instance ?: synchronized(this) {
                instance ?: LiveRoomManager().also { instance = it }
            }
        }
    }

    // 使用懒加载初始化直播流管理器
    private val liveClient by lazy {
        LiveStreamManager.getInstance()
    }

    // 主腾讯推播器（主播专用）
    private val pusher by lazy {
        liveClient.getPusher()
    }

    // 主腾讯播放器（观众专用）
    private val player by lazy {
        liveClient.getPlayer()
    }

    // 聊天管理器
    private val chatHelper by lazy {
        LiveChatController()
    }
    private var groupId = ""
    private var errorListener: RoomErrorListener? = null
    private var roomListener: RoomMessageListener? = null

    private lateinit var mActivity: Activity

    // 房间类型（0 主播，1 观众，-1 未设置）
    private var roomType = -1

    // 初始化方法
    fun init(
        context: Activity,
        errorImp: RoomErrorListener,
        type: Int,
        roomMessage: RoomMessageListener
    ) {
        mActivity = context
        roomType = type
        errorListener = errorImp
        liveClient.init(
            context,
            pushListener = this,
            playListener = this
        )
        roomListener = roomMessage
        IMManager.get().setMessageListener(this)
        // Type 0 gives the pusher a freshly created push config, and type 1 needs no setup. Any
        // other value opens the error dialog, and both of its buttons call leaveRoom.
        when (roomType) {
            0 -> {
                pusher.setConfig(liveClient.createPushConfig())
            }

            1 -> {
            }

            else -> showErrorDialog("请选择是主播还是观众")
        }
    }

    // 设置消息列表
    fun setMessageList(list: RecyclerView) {
        chatHelper.setupList(list)
    }

    // 显示聊天消息
    fun showChatMessage(msg: String, type: Int) {
        chatHelper.sendMessage(msg, type)
    }

    // 加入群组
    fun joinGroup(groupId: String, callback: JoinGroupCallback) {
        IMManager.get().joinGroup(groupId, object : IMManager.JoinGroupListener {
            override fun onJoinSuccess() {
                // The id is stored only on success, so a failed join keeps the previous id for
                // leaveRoom and getGroupId.
                this@LiveRoomManager.groupId = groupId
                callback.onSuccess(1, groupId)
            }

            override fun onJoinError(msg: String) {
                callback.onFailure(-1, msg)
            }
        })
    }

    // 加入群组回调接口
    interface JoinGroupCallback {
        fun onSuccess(code: Int, groupId: String)
        fun onFailure(code: Int, msg: String)
    }

    // 切换摄像头
    fun switchCamera() {
        pusher.switchCamera()
    }

    // 开始推流/播放
    fun startPush(rtmpUrl: String) {
        // The same call starts pushing for a broadcaster and playing for a viewer. When roomType
        // is -1, nothing happens.
        when (roomType) {
            0 -> liveClient.startPush(rtmpUrl)
            1 -> liveClient.startPlay(rtmpUrl)
        }
    }

    // 开始预览
    fun startPreview(view: TXCloudVideoView) {
        when (roomType) {
            0 -> pusher.startCameraPreview(view)
            1 -> player.setPlayerView(view)
        }
    }

    fun resumePlayback() {
        when (roomType) {
            0 -> pusher.resumePusher()
            1 -> player.resume()
        }
    }

    // 暂停直播
    fun pausePlayback() {
        when (roomType) {
            0 -> pusher.pausePusher()
            1 -> player.pause()
        }
    }

    /**
     * This stops the stream, clears the chat, asks the IM server to quit the group and detaches
     * the message listener, so no further custom messages arrive. The quit result is only logged,
     * and groupId is not cleared.
     */
    fun leaveRoom() {
        // 停止推流/播放
        when (roomType) {
            0 -> liveClient.stopPush()
            1 -> liveClient.stopPlay()
        }
        // 清空消息
        chatHelper.clearChat()
        IMManager.get().quitGroup(groupId, object : IMManager.QuitGroupListener {
            override fun onSuccess() {
                LogUtils.log("lal-退出群")
            }

            override fun onError(msg: String) {
                LogUtils.log("lal-退出群失败$msg")
            }
        })
        IMManager.get().setMessageListener(null)
        // Resetting the type makes later start, preview, pause and resume calls do nothing until
        // init runs again.
        roomType = -1
    }

    override fun onCustomMessage(msg: String?) {
        try {
            val gson = Gson()
            val customBean =
                gson.fromJson<LiveCustomMessage>(msg, object : TypeToken<LiveCustomMessage>() {}.type)
            // Gson returns null for null or empty input, and the let skips that case. Malformed
            // JSON throws and is caught below, so one bad message only gets logged.
            customBean?.let { handleCustomMessage(it) }
        }catch (e: Exception) {
            LogUtils.log("lal-customGsonError${e.message}")
            e.printStackTrace()
        }
    }

    // 消息处理
    private fun handleCustomMessage(bean: LiveCustomMessage) {
        // A null type is read as 0 and matched against the constants like any other value. A type
        // that matches none of them is dropped.
        when (NullSafeDefaults.instance.orZeroInt(bean.type)) {
            CUSTOM_TXT, CUSTOM_JOIN -> {
                // The message is rebuilt with null name and content replaced by defaults, so the
                // chat list never gets nulls.
                chatHelper.addMessage(
                    LiveCustomMessage(
                        NullSafeDefaults.instance.orEmptyString(bean.userName),
                        NullSafeDefaults.instance.orZeroInt(bean.type),
                        NullSafeDefaults.instance.orEmptyString(bean.content),
                    )
                )
            }
            CUSTOM_LIKE -> roomListener?.onLikeReceived()
            CUSTOM_SHARE -> roomListener?.onShareReceived()
            // Stop-live reuses the system-event path with code 2 and an empty message. The
            // listener's onError therefore receives "" before the room is left.
            CUSTOM_STOP_LIVE -> onGroupSystemEvent(2, "")
        }
    }

    /**
     * The code is not read, so every group system event notifies the listener and then leaves the
     * room.
     */
    override fun onGroupSystemEvent(code: Int, msg: String) {
        roomListener?.onError(msg)
        leaveRoom()
    }

    // 错误弹窗
    private fun showErrorDialog(msg: String) {
        // onReconnectFailed fires before every error dialog, whatever the message.
        errorListener?.onReconnectFailed()
        MessageUtils.showDialog(mActivity, msg, object : ConfirmDialog.OnButtonClickListener {
            override fun onLeftClick() {
                leaveRoom()
                errorListener?.onDialogDismissed()
            }

            override fun onRightClick() {
                leaveRoom()
                errorListener?.onDialogDismissed()
            }
        })
    }

    /**
     * Buffering only reports an interruption and leaves the stream running.
     */
    override fun onPlayLoading() {
        errorListener?.onLiveInterrupted()
    }

    override fun onPlayError() {
        showErrorDialog("重连失败,请重新进入直播间")
    }

    /**
     * Playback starting reports through the same onReconnectFailed callback that comes before each
     * error dialog; onPushStarted does the same.
     */
    override fun onPlayBegin() {
        errorListener?.onReconnectFailed()
    }

    override fun onReconnecting() {
        showErrorDialog("重连失败,请重新进入直播间")
    }

    override fun onCameraOpenFailed() {
        showErrorDialog("打开摄像头失败")
    }

    override fun onCameraUnavailable() {
        showErrorDialog("打开摄像头失败")
    }

    override fun onEncoderError() {
        showErrorDialog("打开麦克风失败")
    }

    override fun onPushStarted() {
        errorListener?.onReconnectFailed()
    }

    override fun onNetworkBusy() {
        // A busy network only shows a toast, and the room keeps running.
        ToastUtil2.show(mActivity, "您当前的网络环境不佳，请尽快更换网络保证正常直播")
    }

    override fun onPushFailed(msg: String) {
        showErrorDialog(msg)
    }

    interface RoomErrorListener {
        fun onReconnectFailed()
        fun onLiveInterrupted()
        fun onDialogDismissed()
    }

    interface RoomMessageListener {
        fun onLikeReceived()
        fun onError(msg: String)
        fun onShareReceived()
    }

    /**
     * Returns the last successfully joined id, which is still set after leaveRoom.
     */
    fun getGroupId(): String {
        return groupId
    }
}
