// Stand-in for the allenlucas live module's LiveStreamManager: one pusher and one player over the LiteAV stand-ins.
package com.allenlucas.live.stream

import android.content.Context
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher

class LiveStreamManager private constructor() {

    interface PushListener {
        fun onCameraOpenFailed()
        fun onCameraUnavailable()
        fun onEncoderError()
        fun onPushStarted()
        fun onNetworkBusy()
        fun onPushFailed(msg: String)
    }

    interface PlayListener {
        fun onPlayLoading()
        fun onPlayError()
        fun onPlayBegin()
        fun onReconnecting()
    }

    companion object {
        private val instance = LiveStreamManager()

        @JvmStatic
        fun getInstance() = instance
    }

    private var pusher: TXLivePusher? = null
    private var player: TXLivePlayer? = null
    private var pushListener: PushListener? = null
    private var playListener: PlayListener? = null

    /** The pusher and player are made on the first init and kept after. */
    fun init(context: Context, pushListener: PushListener, playListener: PlayListener) {
        if (pusher == null) pusher = TXLivePusher(context.applicationContext)
        if (player == null) player = TXLivePlayer(context.applicationContext)
        this.pushListener = pushListener
        this.playListener = playListener
    }

    fun getPusher(): TXLivePusher = pusher!!

    fun getPlayer(): TXLivePlayer = player!!

    fun createPushConfig() = TXLivePushConfig()

    /** Pushing starts at once and is reported as started. */
    fun startPush(url: String) {
        getPusher().startPusher(url)
        pushListener?.onPushStarted()
    }

    fun stopPush() = getPusher().stopPusher()

    /** Playing starts at once and is reported as begun. */
    fun startPlay(url: String) {
        getPlayer().startPlay(url)
        playListener?.onPlayBegin()
    }

    fun stopPlay() = getPlayer().stopPlay()
}
