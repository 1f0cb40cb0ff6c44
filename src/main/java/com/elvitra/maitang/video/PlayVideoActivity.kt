/*
 * Plays a video whose URL arrives in the play_url extra. The URL is wrapped by a shared
 * HttpProxyCacheServer so playback goes through its local cache, and a cover image and loading
 * indicator show meanwhile. Once the VideoView is prepared, the cover and indicator are hidden and
 * playback starts. Lifecycle callbacks resume, pause and stop the view.
 */
package com.elvitra.maitang.video

import android.os.Bundle
import android.view.View
import android.widget.MediaController
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.image.ImageLoader
import com.danikula.videocache.HttpProxyCacheServer
import com.elvitra.maitang.video.cache.ProxyCacheHolder
import kotlinx.android.synthetic.main.activity_play_video.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PlayVideoActivity : BaseActivity() {

    companion object {

    }

    /**
     * This suffix is appended to the play URL to build the cover image URL requested in loadCover.
     */
    private val coverSuffix = "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,m_fast"

    // 1.建立缓存管理
    private val httpProxyCacheServer: HttpProxyCacheServer by lazy {
        // The proxy is obtained from ProxyCacheHolder on first use in initVideo.
        ProxyCacheHolder.getProxy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_video
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The order matters: initListener runs second, so its prepared listener replaces the one
        // set in initVideo.
        initVideo()
        initListener()
    }

    private fun initVideo() {
        showLoading("加载中...", true)
        val url = intent.getStringExtra("play_url")
        loadCover(url)
        // 2.包裹原始URL
        video_view.setVideoPath(httpProxyCacheServer.getProxyUrl(url))
        // The controller provides on-screen play, pause and seek controls bound to video_view.
        val mediaController = MediaController(this)
        mediaController.setMediaPlayer(video_view)
        video_view.setMediaController(mediaController)
        video_view.setOnPreparedListener {
            it.setOnVideoSizeChangedListener { _, _, _ -> }
        }
    }

    private fun loadCover(url: String) {
        ImageLoader.getInstance().displayImage(url + coverSuffix,iv_play_cover)
    }

    private fun initListener() {
        // 视频准备完成后隐藏封面并开始播放
        video_view.setOnPreparedListener {
            hideLoading()
            iv_play_cover.visibility = View.GONE
            video_view.start()
        }

        iv_play_back.onClick {
            // The back icon behaves like the system back button.
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // 恢复
        video_view.resume()
    }

    override fun onPause() {
        super.onPause()
        // 暂停
        video_view.pause()
    }

    override fun onDestroy() {
        // Playback is stopped before super.onDestroy so the view's media player is released while
        // the view still exists.
        video_view.stopPlayback()
        super.onDestroy()
    }

}
