package com.syvara.core.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvara.core.loadmore.CustomLoadMoreView;
import com.syvara.core.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with one item layout, an optional header, an empty view and a load-more footer.
 * Subclasses bind each row in convert.
 */
public abstract class BaseAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;

    private OnItemClickListener mOnItemClickListener;

    private OnLoadMoreListener mLoadMoreListener;
    private final LoadMoreView mLoadMoreView = new CustomLoadMoreView();
    private boolean mLoadMoreEnable;
    private boolean mNextLoadEnable;
    private boolean mLoading;
    private RecyclerView mRecyclerView;

    private FrameLayout mEmptyLayout;
    private boolean mUseEmpty = true;
    private LinearLayout mHeaderLayout;

    public BaseAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            resetLoadMoreState();
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderCount() + mData.size() - newData.size(), newData.size());
    }

    // ---- item click

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    // ---- header and empty view

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mUseEmpty = true;
        notifyDataSetChanged();
    }

    /** The frame that holds the view given to setEmptyView. */
    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setUseEmpty(boolean useEmpty) {
        mUseEmpty = useEmpty;
    }

    private int getHeaderCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mUseEmpty && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0;
    }

    // ---- load more

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }

    private int getLoadMoreCount() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) return 0;
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndGone()) return 0;
        return 1;
    }

    private int getLoadMorePosition() {
        return getHeaderCount() + mData.size();
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /** A page was added: the footer waits for the next scroll to the end. */
    public void loadMoreComplete() {
        if (getLoadMoreCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMorePosition());
    }

    /** No more pages: the footer shows its end view. */
    public void loadMoreEnd() {
        if (getLoadMoreCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(getLoadMorePosition());
    }

    /** The page failed: the footer shows its fail view; a click on it loads again. */
    public void loadMoreFail() {
        if (getLoadMoreCount() == 0) return;
        mLoading = false;
        mLoadMoreView.setStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMorePosition());
    }

    /** Back to the state before any page was requested, without redrawing the footer. */
    public void resetLoadMoreState() {
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
    }

    private void autoLoadMore() {
        if (getLoadMoreCount() == 0 || mLoadMoreView.getStatus() != LoadMoreView.STATUS_DEFAULT) return;
        mLoadMoreView.setStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreListener.onLoadMore();
                    }
                });
            } else {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (showEmpty()) return getHeaderCount() + 1;
        return getHeaderCount() + mData.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) return HEADER_VIEW;
        if (showEmpty()) return EMPTY_VIEW;
        return position - headerCount < mData.size() ? 0 : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                removeFromParent(mHeaderLayout);
                return (K) new BaseViewHolder(mHeaderLayout);
            case EMPTY_VIEW:
                removeFromParent(mEmptyLayout);
                return (K) new BaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                View footer = LayoutInflater.from(mContext).inflate(mLoadMoreView.getLayoutId(), parent, false);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreView.getStatus() == LoadMoreView.STATUS_FAIL) {
                            mLoadMoreView.setStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMorePosition());
                        }
                    }
                });
                return (K) new BaseViewHolder(footer);
            default:
                final K holder = (K) new BaseViewHolder(
                        LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition() - getHeaderCount();
                        if (mOnItemClickListener != null && position >= 0) {
                            mOnItemClickListener.onItemClick(BaseAdapter.this, v, position);
                        }
                    }
                });
                return holder;
        }
    }

    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                autoLoadMore();
                mLoadMoreView.convert(holder);
                break;
            default:
                convert(holder, mData.get(position - getHeaderCount()));
                break;
        }
    }
}
