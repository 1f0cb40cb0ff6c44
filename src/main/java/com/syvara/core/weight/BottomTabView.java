/*
 * Builds a horizontal bar of equal-width TabItemView children. setTabItemViews replaces all tabs,
 * wires each click to selectTab and the listener, and reapplies the current position. selectTab
 * records the previous position, checks the tab at the index and unchecks the rest.
 * currentPosition and previousPosition survive calls to setTabItemViews. setUnreadHint toggles the
 * red dot of one tab.
 */
package com.syvara.core.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one TabItemView per tab, an unread dot per tab. A click on a tab selects it and
 * tells the listener; selectTab only moves the highlight.
 */
public class BottomTabView extends LinearLayout {

    /**
     * Called only after a user click has moved the highlight; calls to selectTab from code do not
     * reach it.
     */
    public interface OnTabItemSelectListener {
        void onTabSelected(int position);
    }

    private final List<TabItemView> tabItemViews = new ArrayList<>();
    private OnTabItemSelectListener listener;
    private int currentPosition;
    private int previousPosition;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> items) {
        removeAllViews();
        tabItemViews.clear();
        tabItemViews.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TabItemView item = items.get(i);
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            item.setOnClickListener(v -> {
                selectTab(position);
                if (listener != null) listener.onTabSelected(position);
            });
        }
        // Reapplies the position held from before, so replacing the tabs keeps the selection when
        // that index still exists. It also makes previousPosition equal to it.
        selectTab(currentPosition);
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * No bounds check: an index outside the list unchecks every tab and is still stored as
     * current. Example: at tab 0, selectTab(2) leaves previous 0 and current 2, and selecting 2
     * again makes both 2.
     */
    public void selectTab(int index) {
        previousPosition = currentPosition;
        currentPosition = index;
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setChecked(i == index);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public void setUnreadHint(boolean show, int index) {
        // index must be a position in the list passed to setTabItemViews, or get throws
        // IndexOutOfBoundsException.
        tabItemViews.get(index).unreadDot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * One tab: icon over text, in the normal or the selected colour and icon.
     */
    public static class TabItemView extends LinearLayout {
        public final TextView tabText;
        private final ImageView tabIcon;
        private final View unreadDot;
        /**
         * The colours are colour resource ids resolved by ContextCompat, and the icons are
         * drawable resource ids.
         */
        private final int normalColor, selectedColor, normalIcon, selectedIcon;

        public TabItemView(Context context, String text, int normalColor, int selectedColor,
                           int normalIcon, int selectedIcon) {
            super(context);
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 8dp in pixels, the side of the square that holds the oval dot.
            int dot = (int) (8 * getResources().getDisplayMetrics().density);

            unreadDot = new View(context);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            unreadDot.setBackground(red);
            unreadDot.setVisibility(GONE);
            // The dot is added first, at the end edge above the icon, and stays GONE until
            // setUnreadHint shows it.
            LayoutParams dotParams = new LayoutParams(dot, dot);
            dotParams.gravity = Gravity.END;
            addView(unreadDot, dotParams);

            tabIcon = new ImageView(context);
            addView(tabIcon);
            tabText = new TextView(context);
            tabText.setText(text);
            addView(tabText);
            // Starts unchecked, and BottomTabView sets the real state through selectTab.
            setChecked(false);
        }

        void setChecked(boolean checked) {
            tabIcon.setImageResource(checked ? selectedIcon : normalIcon);
            tabText.setTextColor(ContextCompat.getColor(getContext(), checked ? selectedColor : normalColor));
        }
    }
}
