// Stand-in for LiteAV TXLivePlayer: records the view and played URL; no stream is played.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView playerView;
    private String playUrl;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public TXCloudVideoView getPlayerView() {
        return playerView;
    }

    public int startPlay(String url) {
        playUrl = url;
        paused = false;
        return 0;
    }

    public void stopPlay() {
        playUrl = null;
    }

    /** The URL being played, or null. */
    public String getPlayUrl() {
        return playUrl;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
