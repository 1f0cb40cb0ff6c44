/*
 * Records microphone audio to a timestamped file in the external cache and plays one voice URL at
 * a time, reporting outcomes over RxBus with EventTag codes. Recording goes startRecording then
 * stopRecording. Start creates the recorder if needed, stamps the start time and path, then
 * prepares and starts the recorder. Stop either posts the file path with code 1412 or discards the
 * take. Playback goes through play, which toggles pause and resume for a repeated URL and
 * otherwise tears down the old player and prepares a new one asynchronously. Completion and a
 * failed setDataSource post code 1407; release drops both recorder and player.
 */
package com.elvitra.maitang.util

import android.media.MediaPlayer
import android.media.MediaRecorder
import com.syvara.core.config.LibraryConfig
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.ToastUtil2
import java.io.IOException

object VoiceManager {

    private var mediaRecorder: MediaRecorder? = null
    private var recordStartTime = 0L
    private var recordFilePath = ""

    private var mediaPlayer: MediaPlayer? = null
    /**
     * URL tied to the current player; play compares against it to choose between toggling and
     * restarting.
     */
    private var voiceUrl = ""
    private var recordState = -1

    /**
     * Source, format and encoder are set only when a new recorder is created; the output file is
     * set for each take in startRecording.
     */
    private fun initRecorder() {
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC) // 音频输入源
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS) // 设置输出格式
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC) // 设置音频的编码格式
        }
    }

    /**
     * stop can throw when the recorder never started, so it is caught before reset and release
     * run.
     */
    fun release(){
        mediaRecorder?.apply {
            try {
                stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            reset()
            release()
        }
        mediaRecorder = null
        voiceUrl = ""
        try {
            mediaPlayer?.apply {
                stop()
                release()
            }
            mediaPlayer = null
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun startRecording() {
        if (mediaRecorder == null) {
            initRecorder()
        }

        // The millisecond start time is also the file name, so a start time of 12345 gives
        // 12345.mp3, and it is the reference for the duration check in stopRecording.
        recordStartTime = System.currentTimeMillis()
        recordFilePath = "${LibraryConfig.getInstance().appContext.externalCacheDir}/${recordStartTime}.mp3"
        mediaRecorder?.setOutputFile(recordFilePath)
        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
        } catch (e: Exception) {
            // The recorder is released and nulled here, so a later stopRecording finds no recorder
            // and does nothing.
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }

    fun stopRecording(){
        if (mediaRecorder != null) {
            // Recordings of 1000 ms or less are discarded with a toast and post no path.
            if (System.currentTimeMillis() - recordStartTime > 1000){
                mediaRecorder?.setOnErrorListener(null);
                mediaRecorder?.setOnInfoListener(null);
                mediaRecorder?.setPreviewDisplay(null);
                try {
                    // stop 的时候有可能会出错
                    mediaRecorder?.stop()
                    mediaRecorder?.reset();
                    mediaRecorder?.release()
                    // Cleared after stop; a failed stop releases and clears the recorder below.
                    mediaRecorder = null
                } catch (e: RuntimeException) {
                    e.printStackTrace();
                    mediaRecorder?.release()
                    mediaRecorder = null
                    // Zeroing the start time here is what keeps the path from being posted below
                    // after a failed stop.
                    recordStartTime = 0L
                }
                // Only a successful stop leaves the start time non-zero, so only then is the path
                // posted with code 1412.
                if (recordStartTime != 0L) {
                    recordStartTime = 0L
                    RxBus.getInstance().post(EventTag(recordFilePath, 1412))
                }
            }else {
                try {
                    mediaRecorder?.stop()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
                mediaRecorder?.release()
                mediaRecorder = null
                recordStartTime = 0L
                ToastUtil2.show(LibraryConfig.getInstance().appContext, "录制时间太短")
            }
        }
    }

    fun play(voiceUrl: String){
        // Completion clears voiceUrl, so replaying a finished URL takes the restart path rather
        // than calling start on a released player.
        if (this.voiceUrl == voiceUrl){
            mediaPlayer?.apply {
                if (isPlaying){
                    pausePlayer()
                }else {
                    start()
                }
            }
            return
        }
        // A different URL stops and releases the old player first, so preparePlayer creates a new
        // one.
        stopPlayer()
        preparePlayer(voiceUrl)
    }

    private fun preparePlayer(voiceUrl: String) {
        this.voiceUrl = voiceUrl
        if(mediaPlayer == null) mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(voiceUrl)
            // Preparation is asynchronous, and playback begins only when the prepared listener
            // fires.
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener { it.start() }
            mediaPlayer?.setOnCompletionListener {
                // 播放成功，播放完毕
                RxBus.getInstance().post(EventTag("", 1407))
                this.voiceUrl = ""
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }catch ( e: IOException){
            // Only IOException is caught; the failure is reported with the same 1407 code as
            // completion, and voiceUrl keeps the failed URL.
            e.printStackTrace()
            RxBus.getInstance().post(EventTag("", 1407))
            LogUtils.log("lal-音频播放异常")
        }
    }

    fun stopPlayer(){
        // Clearing the URL first makes a later play of the same URL reload it instead of toggling.
        voiceUrl = ""
        try {
            mediaPlayer?.apply {
                stop()
                release()
            }
            mediaPlayer = null
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun pausePlayer(){
        // Code 1413 is posted even when no player exists.
        RxBus.getInstance().post(EventTag("", 1413))
        mediaPlayer?.pause()
    }

    /**
     * False when no player exists.
     */
    fun isPlaying(): Boolean =  mediaPlayer?.isPlaying ?: false
}
