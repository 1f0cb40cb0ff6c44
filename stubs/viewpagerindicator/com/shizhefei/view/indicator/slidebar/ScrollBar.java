// Stands in for shizhefei ViewPagerIndicator's ScrollBar: the mark drawn at the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public interface ScrollBar {
    enum Gravity { BOTTOM, CENTENT_BACKGROUND }

    Gravity getGravity();

    /** Draws the bar for the selected tab, whose bounds are given in the indicator's coordinates. */
    void draw(Canvas canvas, View tab, Rect tabBounds);
}
