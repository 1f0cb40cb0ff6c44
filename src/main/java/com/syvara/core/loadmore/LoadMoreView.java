/*
 * Holds the state of a list's load-more footer and applies it to a view holder. For states 2 to 4,
 * convert shows one of the loading, failure and end views, and for the default state it hides all
 * three. Subclasses supply the layout id and the three view ids. Callers set the status and then
 * call convert to redraw the footer.
 */
package com.syvara.core.loadmore;

import com.syvara.core.common.adapter.BaseViewHolder;

/**
 * <pre>
 *     desc   : 加载更多刷新视图
 * </pre>
 */
public abstract class LoadMoreView {

    /** 加载完成-数据 */
    public static final int STATUS_DEFAULT = 1;
    /** 正在加载数据中 */
    public static final int STATUS_LOADING = 2;
    /** 加载失败视图显示 */
    public static final int STATUS_FAIL = 3;
    /** 没有更多数据视图显示 */
    public static final int STATUS_END = 4;

    /**
     * setStatus accepts any int, and a value outside 1 to 4 makes convert leave every view's
     * visibility as it was.
     */
    private int status = STATUS_DEFAULT;
    /** 以用于标识加载更多事件状态 */
    private boolean loadEndGone = false;

    /** 子类必须实现 */
    public abstract int getLayoutId();
    /** 正在加载数据中:子类必须实现 */
    protected abstract int getLoadingViewId();
    /** 加载失败视图:子类必须实现 */
    protected abstract int getLoadFailViewId();
    /** 加载到最后视图:子类必须实现 */
    protected abstract int getLoadEndViewId();

    /**
     * 改变加载更多UI显示
     */
    public void setStatus(int loadMoreStatus) {
        this.status = loadMoreStatus;
    }

    /**
     * 获取加载更多状态
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * 创建-替换数据
     */
    public void convert(BaseViewHolder holder) {
        // For example, after setStatus(STATUS_FAIL), convert hides the loading and end views and
        // shows the fail view.
        switch (status) {
            case STATUS_DEFAULT:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_LOADING:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_FAIL:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_END:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置正在加载中-可视化
     */
    private void setLoadingVisible(BaseViewHolder holder, boolean visibility) {
        holder.setVisible(getLoadingViewId(), visibility);
    }

    /**
     * 加载失败视图显示
     */
    private void setLoadFailVisible(BaseViewHolder holder, boolean visibility) {
        holder.setVisible(getLoadFailViewId(), visibility);
    }

    /**
     * 加载到最后一条视图显示
     */
    private void setLoadEndVisible(BaseViewHolder holder, boolean visibility) {
        int ret = getLoadEndViewId();
        // An end-view id of 0 means the layout has no end view, so that view is skipped rather
        // than looked up.
        if (ret != 0) {
            holder.setVisible(ret, visibility);
        }
    }

    /**
     * 设置以用于标识加载更多事件状态
     */
    public final void setLoadEndGone(boolean loadEndGone) {
        this.loadEndGone = loadEndGone;
    }

    public final boolean isLoadEndGone() {
        // With no end view, the end state counts as gone whatever the flag says.
        if (getLoadEndViewId() == 0) return true;
        return loadEndGone;
    }

}
