/*
 * Shows the paged list of fair items that SquareViewModel.loadFairs fetches, as a two-column
 * staggered grid. initView binds rcy_list, subscribes to RxBus EventTag codes 1401 and 1402 to
 * refresh, creates the view model, requests the first page, then observes the fair LiveData. Each
 * non-null Fair passes its total and rows to onDataLoaded. onDestroyView disposes the bus
 * subscription.
 */
package com.elvitra.maitang.module.square2.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syvara.community.R;
import com.syvara.core.common.adapter.BaseAdapter;
import com.syvara.core.common.adapter.BaseViewHolder;
import com.syvara.core.event.RxBus;
import com.syvara.core.event.model.EventTag;
import com.syvara.core.weight.BaseSwipeRefreshLayout;
import com.elvitra.maitang.base.BaseListFragment;
import com.elvitra.maitang.data.bean.square.Fair;
import com.elvitra.maitang.data.bean.square.FairBean;
import com.elvitra.maitang.module.square2.adapter.FairAdapter;
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModel;
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModelFactory;
import com.elvitra.maitang.tracking.EventTrackingManager;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 市集页面
 */
public class FairFragment extends BaseListFragment<FairBean> {
    /**
     * Set in initView before loadData, which dereferences it.
     */
    private SquareViewModel viewModel;
    private Disposable eventDisposable;

    @Override
    protected void reportVisitDuration(long visitDurationTime) {
        super.reportVisitDuration(visitDurationTime);
        EventTrackingManager.INSTANCE.trackPageVisit("square-idle-list","圈子-市集",visitDurationTime,null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    /**
     * Package-private so FairFragment_ViewBinding can assign it.
     */
    BaseSwipeRefreshLayout rcy_list;

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        new FairFragment_ViewBinding(this, inflate);
        setType("fair");
        // 收到圈子相关事件时刷新列表
        eventDisposable = RxBus.getInstance().toObservable(EventTag.class).subscribe(event -> {
            // Either code triggers the same refresh; other codes do nothing.
            if (event.getCode() == 1401) {
                onRefresh();
            } else if (event.getCode() == 1402) {
                onRefresh();
            }
        });
        viewModel = ViewModelProviders.of(this, new SquareViewModelFactory()).get(SquareViewModel.class);
        /**
         * 加载网络
         *  是否第一加载
         */
        isFirstLoad = true;
        // The observer is attached just after this request; LiveData hands its latest value to it,
        // so an early result still reaches onDataLoaded.
        loadData();
        showHeader();
    }

    /**
     * 观察市集列表数据
     */
    private void showHeader() {
        viewModel.getFairListLiveData().observe(getViewLifecycleOwner(), new Observer<Fair>() {
            @Override
            public void onChanged(Fair fair) {

                // Null emissions are skipped and the list stays as it was.
                if (fair == null) {
                    return;
                }
                onDataLoaded(fair.getTotal(), fair.getRows());
            }
        });

    }

    @Override
    public void onDestroyView() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        super.onDestroyView();
    }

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
        // The grid layout is set here, so it needs rcy_list to be bound already.
        rcy_list.getBaseRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        return rcy_list;
    }

    @Override
    public BaseAdapter<FairBean, BaseViewHolder> createAdapter() {
        return new FairAdapter(new ArrayList<>());
    }

    @Override
    public void loadData() {
        viewModel.loadFairs(getPage());
    }
}
