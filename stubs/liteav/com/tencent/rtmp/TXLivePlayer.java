// Stand-in for LiteAV TXLivePlayer: no stream is played, so nothing is kept.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public int startPlay(String url) {
        return 0;
    }

    public void stopPlay() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
