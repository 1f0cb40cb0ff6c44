// Stand-in for the allenlucas like module's TCHeartLayout: a plain view where hearts would float (none are drawn).
package com.allenlucas.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TCHeartLayout extends FrameLayout {
    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
    }
}
