/*
 * Creates its own BaseRecyclerView, adds it to fill the layout, and forwards the swipe-to-refresh
 * gesture to the onRefresh method of that list's OnRecyclerScrollListener. Callers obtain the list
 * through getBaseRecyclerView to set the adapter and listener; a refresh that happens while no
 * listener is set is dropped.
 */
package com.syvara.core.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Description: 可下拉刷新BaseRecyclerView
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {
    private BaseRecyclerView recyclerView;

    public BaseSwipeRefreshLayout(Context context) {
        super(context);
        initRecyclerView();
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = new BaseRecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
        // refreshListener is a field initializer, which has already run by the time the
        // constructor body gets here, so a non-null listener is registered.
        setOnRefreshListener(refreshListener);
    }

    /**
     * 监听下拉事件
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The indicator is not reset here; the listener's owner must call setRefreshing(false)
            // when its reload finishes.
            if (recyclerView != null && recyclerView.getOnRecyclerScrollListener() !=
                    null) {
                recyclerView.getOnRecyclerScrollListener().onRefresh();
            }
        }
    };

    public BaseRecyclerView getBaseRecyclerView() {
        return recyclerView;
    }

}
