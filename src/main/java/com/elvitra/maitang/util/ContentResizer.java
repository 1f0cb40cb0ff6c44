/*
 * Keeps a view's layout height equal to the bottom of the window's visible frame, checking again
 * after every global layout pass. This makes the content shrink when something such as the soft
 * keyboard covers the lower part of the window. attach() creates an instance whose only reference
 * is held by the registered listener.
 */
package com.elvitra.maitang.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ContentResizer {
    public static void attach(View content) {
        new ContentResizer(content);
    }

    private View contentView;
    private ViewGroup.LayoutParams layoutParams;
    private int previousHeight;

    private ContentResizer(View content) {
        contentView = content;
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });

        layoutParams = contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int usableHeightNow = computeUsableHeight();
        // Only a changed height calls requestLayout, which keeps the layout pass it triggers from
        // looping. previousHeight starts at 0, so the first nonzero reading is applied.
        if (usableHeightNow != previousHeight) {
            layoutParams.height = usableHeightNow;
            contentView.requestLayout();
            previousHeight = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Uses bottom rather than height(), so any top offset stays counted. For example, a frame
        // whose keyboard starts at 1200 yields a height of 1200.
        return r.bottom;
    }
}
