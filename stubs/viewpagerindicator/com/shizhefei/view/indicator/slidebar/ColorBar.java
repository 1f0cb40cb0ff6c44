// Stands in for shizhefei ViewPagerIndicator's ColorBar: a coloured line under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    /** Width of the line under this tab; the whole tab here. */
    protected int getWidth(View tab, Rect tabBounds) {
        return tabBounds.width();
    }

    @Override
    public void draw(Canvas canvas, View tab, Rect tabBounds) {
        int width = getWidth(tab, tabBounds);
        int left = tabBounds.centerX() - width / 2;
        canvas.drawRect(left, tabBounds.bottom - height, left + width, tabBounds.bottom, paint);
    }
}
