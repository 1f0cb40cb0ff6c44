// Stand-in for the allenlucas live module's MyLiveVideoView: the live room's video view.
package com.allenlucas.live.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class MyLiveVideoView extends TXCloudVideoView {
    public MyLiveVideoView(Context context) {
        super(context);
    }

    public MyLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
