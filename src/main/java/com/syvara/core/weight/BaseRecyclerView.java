/*
 * Makes a RecyclerView that lays itself out as a vertical list, or as a two-column grid after
 * setGride(true), and turns scroll-state changes into calls on a single OnRecyclerScrollListener.
 * Starting a drag calls onStartDrag. Coming to rest calls onScrollIdle, then works out the first
 * and last visible positions, reports them, and reports reaching the bottom when the last visible
 * position is the adapter's final index. Nothing here calls onRefresh; BaseSwipeRefreshLayout
 * forwards its pull-down gesture to that method through the package-private getter.
 */
package com.syvara.core.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syvara.core.utils.LogUtils;

/**
 * Description: 带滑动监听的RecyclerView
 */
public class BaseRecyclerView extends RecyclerView {
    private OnRecyclerScrollListener scrollListener;

    /**
     * Swaps the layout manager at once, so it can be called after an adapter is set; a null
     * argument fails Boolean.TRUE.equals and gives the linear list.
     */
    public void setGride(Boolean gride) {
        this.grid = gride;
        setLayoutManager(Boolean.TRUE.equals(gride) ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so this is
     * false when initLayoutManager runs and internalScrollListener is already assigned when it is
     * registered.
     */
    private Boolean grid = false;

    public BaseRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    private void initLayoutManager() {
        this.addOnScrollListener(internalScrollListener);
        // The constructors are the only callers, so grid still holds false here and the list
        // starts linear; a grid comes only from setGride.
        if (grid) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * 内部处理下RecyclerView区域的滑动监听
     */
    private RecyclerView.OnScrollListener internalScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With no listener set, no state is handled, so visible ranges are not even computed.
            if (scrollListener != null) {
                switch (newState) {
                    // 开始拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (scrollListener != null) scrollListener.onStartDrag();
                        break;
                    // 停止滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // SCROLL_STATE_SETTLING falls through both cases; the range is reported
                        // only once motion has fully stopped.
                        dispatchVisibleRange();
                        break;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LogUtils.log("onScrolled", "dx" + dx + "dy" + dy);
        }
    };

    /**
     * 滚动停止时分发当前可见范围
     */
    private void dispatchVisibleRange() {
        if (scrollListener != null) {
            scrollListener.onScrollIdle();
            // 获取可见范围
            LayoutManager layoutManager = getLayoutManager();
            // An empty or missing layout manager still gets onScrollIdle above but no range and no
            // bottom callback.
            if (layoutManager != null && layoutManager.getItemCount() > 0) {
                int firstVisibleItemPosition = 0;
                int lastVisibleItemPosition = 0;
                // GridLayoutManager extends LinearLayoutManager, so the two-column grid takes this
                // branch; a layout manager of any other type reports the range 0 to 0. Either find
                // call can return RecyclerView.NO_POSITION (-1) when no child is visible.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredgridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstVisibleItemPositions = staggeredgridLayoutManager.findFirstVisibleItemPositions(null);
                    int[] lastVisibleItemPositions = staggeredgridLayoutManager.findLastVisibleItemPositions(null);
                    // Index 0 gives the first position and the largest entry gives the last. If
                    // either array is empty, the range stays 0 to 0.
                    if (firstVisibleItemPositions.length > 0 && lastVisibleItemPositions.length > 0) {
                        firstVisibleItemPosition = firstVisibleItemPositions[0];
                        lastVisibleItemPosition = lastVisibleItemPositions[0];
                        // Spans can end at different positions. With two spans ending at 10 and
                        // 11, the loop keeps 11, so the last position covers every column.
                        for (int position : lastVisibleItemPositions) {
                            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                        }
                    }
                }
                scrollListener.onVisibleRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition);
                // With 20 items, size is 19, so the bottom callback fires only when position 19 is
                // the last visible one; the check is exact equality, not "at or past".
                int size = layoutManager.getItemCount() - 1;
                if (size == lastVisibleItemPosition) {
                    scrollListener.onScrollToBottom();
                }
            }
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and passing null stops every
     * callback.
     */
    public void setOnRecyclerScrollListener(OnRecyclerScrollListener
                                                    scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Package-private so BaseSwipeRefreshLayout can reach the listener and call its onRefresh.
     */
    OnRecyclerScrollListener getOnRecyclerScrollListener() {
        return scrollListener;
    }

    /**
     * 区域滑动监听
     */
    public interface OnRecyclerScrollListener {
        /**
         * RecyclerView可见范围变化
         *
         * @param firstVisibleItemPosition 第一个可见的Item角标
         * @param lastVisibleItemPosition  最后一个可见的Item角标
         */
        void onVisibleRangeChanged(int firstVisibleItemPosition, int lastVisibleItemPosition);

        /**
         * 滚动到RecyclerView最后一个Item
         */
        void onScrollToBottom();

        /**
         * 滚动停止
         */
        void onScrollIdle();

        /**
         * 开始拖动
         */
        void onStartDrag();

        /**
         * 下拉
         */
        void onRefresh();

    }
}
