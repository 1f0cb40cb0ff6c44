// Stands in for shizhefei ViewPagerIndicator's DrawableBar: a drawable at (or behind) the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DrawableBar implements ScrollBar {
    private final Drawable drawable;
    private final Gravity gravity;

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        drawable = ContextCompat.getDrawable(context, drawableId);
        this.gravity = gravity;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    /** The drawable's own size (the tab's where it has none), centred on the tab or at its bottom. */
    @Override
    public void draw(Canvas canvas, View tab, Rect tabBounds) {
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : tabBounds.width();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : tabBounds.height();
        int left = tabBounds.centerX() - width / 2;
        int top = gravity == Gravity.BOTTOM ? tabBounds.bottom - height : tabBounds.centerY() - height / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
