// Stand-in for Tencent TUIKit AudioPlayer: no voice messages are played, so there is nothing to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlayRecord() {
    }
}
