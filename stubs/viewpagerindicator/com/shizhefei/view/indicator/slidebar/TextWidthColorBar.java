// Stands in for shizhefei ViewPagerIndicator's TextWidthColorBar: a coloured line as wide as the selected tab's text.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar extends ColorBar {

    public TextWidthColorBar(Context context, ScrollIndicatorView indicator, int color, int height) {
        super(context, color, height);
    }

    @Override
    protected int getWidth(View tab, Rect tabBounds) {
        TextView textView = (TextView) tab;
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }
}
