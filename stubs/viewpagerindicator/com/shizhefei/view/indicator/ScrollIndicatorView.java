// Stands in for shizhefei ViewPagerIndicator's ScrollIndicatorView: a scrolling strip of the adapter's tab views with a bar under (or behind) the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int selected;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        setCurrentItem(selected);
    }

    /** One tab view per page from the adapter; tapping a tab shows its page. */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, ViewPager viewPager) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, tabs);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab);
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    void setCurrentItem(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) transitionListener.onTransition(tab, i == position);
        }
        post(() -> {
            View tab = tabs.getChildAt(selected);
            if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn at the tab held in selected, which changes only in setCurrentItem, so
        // in this stub it jumps from tab to tab. The library's ScrollIndicatorView slides the bar
        // along with the page scroll.
        View tab = scrollBar == null ? null : tabs.getChildAt(selected);
        if (tab == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int left = tabs.getLeft() + tab.getLeft();
        int top = tabs.getTop() + tab.getTop();
        Rect bounds = new Rect(left, top, left + tab.getWidth(), top + tab.getHeight());
        boolean behind = scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (behind) scrollBar.draw(canvas, tab, bounds);
        super.dispatchDraw(canvas);
        if (!behind) scrollBar.draw(canvas, tab, bounds);
    }
}
