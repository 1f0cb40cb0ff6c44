// Stands in for shizhefei ViewPagerIndicator's OnTransitionTextListener: text colour and size of the selected and the other tabs.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private Integer selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSizeId(Context context, int selectSizeId, int unSelectSizeId) {
        selectSize = context.getResources().getDimension(selectSizeId);
        unSelectSize = context.getResources().getDimension(unSelectSizeId);
        return this;
    }

    /** Applies the selected or unselected look to a tab (a TextView). */
    public void onTransition(View tab, boolean selected) {
        TextView textView = (TextView) tab;
        if (selectColor != null) textView.setTextColor(selected ? selectColor : unSelectColor);
        if (selectSize > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectSize : unSelectSize);
    }
}
