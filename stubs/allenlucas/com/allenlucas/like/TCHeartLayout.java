// Stand-in for the allenlucas like module's TCHeartLayout: counts the hearts it is asked to float (none are drawn).
package com.allenlucas.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TCHeartLayout extends FrameLayout {
    private int heartCount;

    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        heartCount++;
    }

    public int getHeartCount() {
        return heartCount;
    }
}
