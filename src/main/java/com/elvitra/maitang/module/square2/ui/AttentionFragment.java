/*
 * Shows the paged list of attention rows that SquareViewModel.loadAttentionSquares fetches for the
 * current page. initView binds rcy_list, subscribes to RxBus EventTag codes 1401 and 1402 to
 * refresh, creates the view model and starts the first load. initData later attaches the like
 * listener and the LiveData observers that pass each Square's total and rows to onDataLoaded. The
 * bus subscription lives in eventDisposable until onDestroyView disposes it.
 */
package com.elvitra.maitang.module.square2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.syvara.community.R;
import com.syvara.core.common.adapter.BaseAdapter;
import com.syvara.core.common.adapter.BaseViewHolder;
import com.syvara.core.event.RxBus;
import com.syvara.core.event.model.EventTag;
import com.syvara.core.weight.BaseSwipeRefreshLayout;
import com.elvitra.maitang.base.BaseListFragment;
import com.elvitra.maitang.data.bean.Row;
import com.elvitra.maitang.data.bean.Square;
import com.elvitra.maitang.module.square2.adapter.SquareAdapter;
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModel;
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModelFactory;
import com.elvitra.maitang.tracking.EventTrackingManager;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 关注页面
 */
public class AttentionFragment extends BaseListFragment<Row> {
    /**
     * Set in initView; loadData and both observers dereference it, so it must exist before any
     * load.
     */
    private SquareViewModel viewModel;

    /**
     * Kept so onDestroyView can end the RxBus subscription opened in initView.
     */
    private Disposable eventDisposable;

    @Override
    protected void reportVisitDuration(long visitDurationTime) {
        super.reportVisitDuration(visitDurationTime);
        EventTrackingManager.INSTANCE.trackPageVisit("square-follow-list","圈子-关注",visitDurationTime,null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    /**
     * Package-private so AttentionFragment_ViewBinding can assign it; createRefreshLayout returns
     * it.
     */
    BaseSwipeRefreshLayout rcy_list;


    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        // Binding comes first because rcy_list is read a few lines below and by
        // createRefreshLayout.
        new AttentionFragment_ViewBinding(this, inflate);
        setType("attention");
        // 收到圈子相关事件时刷新列表
        eventDisposable = RxBus.getInstance().toObservable(EventTag.class).subscribe(event -> {
            // Both codes lead to the same refresh; every other code is ignored.
            if (event.getCode() == 1401) {
                onRefresh();
            } else if (event.getCode() == 1402) {
                onRefresh();
            }
        });
        rcy_list.getBaseRecyclerView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        viewModel = ViewModelProviders.of(this, new SquareViewModelFactory()).get(SquareViewModel.class);
        /**
         * 加载网络
         *  是否第一加载
         */
        isFirstLoad = true;
        // The result arrives through the attention LiveData observed in initData; LiveData keeps
        // its latest value for the new observer.
        loadData();
    }

    @Override
    public void initData() {
        // The base list makes the adapter here, after initView.
        super.initData();
        addHeaderIfNeeded();
    }

    /**
     * 注册点赞监听和数据观察
     */
    private void addHeaderIfNeeded() {
        ((SquareAdapter) getAdapter()).setLikeListener(new SquareAdapter.LikeClickListener() {
            @Override
            public void onLikeClick(CheckBox checkBox, Row item) {
                // The checkbox has already flipped, so isChecked gives the new state.
                showToast(checkBox.isChecked()?"点赞":"取消");
                viewModel.toggleGood(item.getPrimaryKey(), item.getUserId(), checkBox.isChecked());
            }
        });
        viewModel.getAttentionListLiveData().observe(getViewLifecycleOwner(), new Observer<Square>() {
            @Override
            public void onChanged(Square square) {
                // A null emission leaves the list unchanged.
                if (square == null) {
                    return;
                }
                onDataLoaded(square.getTotal(), square.getRows());
            }
        });
        // Only the emission matters here; its value is ignored and the loading indicator is
        // hidden.
        viewModel.getGoodLiveData().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object square) {
                hideLoading();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before initView subscribed; clearing the field
        // stops a second dispose.
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Loading starts from initView instead, so this stays empty.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public boolean shouldShowHeader() {
        return false;
    }

    @Override
    public BaseSwipeRefreshLayout createRefreshLayout() {
        return rcy_list;
    }

    @Override
    public BaseAdapter<Row, BaseViewHolder> createAdapter() {
        // Starts empty; rows come from onDataLoaded.
        return new SquareAdapter(new ArrayList<>());
    }

    @Override
    public void loadData() {
        viewModel.loadAttentionSquares(getPage());
    }

}
