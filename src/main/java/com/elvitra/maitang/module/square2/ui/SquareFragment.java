/*
 * Shows a tab strip and a ViewPager with one SquareItemFragment per tab row that
 * SquareViewModel.loadTabs returns. initView binds the views, reloads tabs on RxBus EventTag code
 * 1401, creates the view model, requests tabs and observes the tab LiveData. Each emission
 * replaces rows and builds a new IndicatorViewPager and TabPagerAdapter over them. A null or empty
 * result shows the no-data layout, and a single tab hides the strip. getSelectedTabKey reads the
 * helper's current item against rows to give the selected tab's primary key.
 */
package com.elvitra.maitang.module.square2.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.syvara.community.R;
import com.syvara.core.event.RxBus;
import com.syvara.core.event.model.EventTag;
import com.syvara.core.app.base.BaseFragment;
import com.elvitra.maitang.data.bean.square.Row;
import com.elvitra.maitang.data.bean.square.SquareTab;
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModel;
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModelFactory;
import com.elvitra.maitang.tracking.EventTrackingManager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseFragment {

    /**
     * This holds the last resolved key. It stays empty until getSelectedTabKey finds a selected tab
     * inside rows.
     */
    public String currentKey = "";

    /**
     * 当前选中标签的主键
     *
     * @return
     */
    public String getSelectedTabKey() {

        // The item must be a valid index into rows. With 3 rows and item 2, rows[2]'s key is
        // stored; with item 3 or no helper yet, the last key is returned unchanged.
        if (indicatorHelper != null && rows != null && rows.size() > indicatorHelper.getCurrentItem() && indicatorHelper.getCurrentItem() > -1) {
            currentKey = rows.get(indicatorHelper.getCurrentItem()).getPrimaryKey();
        }
        return currentKey;

    }

    ScrollIndicatorView tabIndicator;
    ViewPager viewPager;
    /**
     * Null until the first non-null emission with rows; replaced on each later one.
     */
    private IndicatorViewPager indicatorHelper;
    private TabPagerAdapter tabAdapter;
    private SquareViewModel viewModel;
    private Disposable tagDisposable;
    LinearLayout ll_no_data;
    View v_bg;
    /**
     * Replaced by each emission's list; TabPagerAdapter holds the same list.
     */
    private List<Row> rows = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        // Views must be bound before the observer below touches them.
        new SquareFragment_ViewBinding(this, inflate);
        // 收到圈子事件时重新加载标签
        tagDisposable = RxBus.getInstance().toObservable(EventTag.class).subscribe(event -> {
            // Only code 1401 reloads the tabs here.
            if (event.getCode() == 1401) {
                lazyLoad();
            }
        });
        viewModel = ViewModelProviders.of(this, new SquareViewModelFactory()).get(SquareViewModel.class);
        // viewModel must be assigned before this, since lazyLoad dereferences it.
        lazyLoad();

        viewModel.getTabListLiveData().observe(getViewLifecycleOwner(), new Observer<SquareTab>() {
            @Override
            public void onChanged(SquareTab square) {
                // A null result hides the strip and its background and shows the no-data layout.
                if (square == null) {
                    tabIndicator.setVisibility(View.GONE);
                    v_bg.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                if (square != null) {
                    rows = square.getRows();
                    if (rows.isEmpty()) {
                        tabIndicator.setVisibility(View.GONE);
                        v_bg.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);


                        // The helper is still rebuilt with an empty adapter so the old pages go.
                        // Because rows is now empty, getSelectedTabKey keeps returning the
                        // previous key.
                        tabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_ff9900), getResources().getColor(R.color.color_222)));
                        tabIndicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.color_ff9900), (int) getResources().getDimension(R.dimen.dp_2_5)));
                        viewPager.setCurrentItem(0);
                        indicatorHelper = new IndicatorViewPager(tabIndicator, viewPager);
                        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), new ArrayList<>());
                        indicatorHelper.setAdapter(tabAdapter);
                        return;
                    }
                    ll_no_data.setVisibility(View.GONE);
                    // With one tab the strip and background are hidden; with two or more both are
                    // shown.
                    if (rows.size() <= 1) {
                        tabIndicator.setVisibility(View.GONE);
                        v_bg.setVisibility(View.GONE);
                    } else {
                        tabIndicator.setVisibility(View.VISIBLE);
                        v_bg.setVisibility(View.VISIBLE);
                    }
                    tabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_ff9900), getResources().getColor(R.color.color_222)));
                    tabIndicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.color_ff9900), (int) getResources().getDimension(R.dimen.dp_2_5)));
                    viewPager.setCurrentItem(0);
                    // A new helper and adapter are built on each load, and getSelectedTabKey reads the
                    // newest helper.
                    indicatorHelper = new IndicatorViewPager(tabIndicator, viewPager);

                    // The adapter shares this rows list with getSelectedTabKey, so positions
                    // match.
                    tabAdapter = new TabPagerAdapter(getChildFragmentManager(), rows);
                    indicatorHelper.setAdapter(tabAdapter);
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Results arrive through the tab LiveData observed in initView.
        viewModel.loadTabs();
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after disposing keeps a repeat call from disposing twice.
        if (tagDisposable != null) {
            tagDisposable.dispose();
            tagDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void reportVisitDuration(long visitDurationTime) {
        super.reportVisitDuration(visitDurationTime);
        EventTrackingManager.INSTANCE.trackPageVisit("square-hand-stick-list","圈子",visitDurationTime,null);
    }


    /**
     * Maps each row to a tab label (its catalog name) and a page fragment.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final List<Row> rows;

        public TabPagerAdapter(FragmentManager fragmentManager, List<Row> rows) {
            super(fragmentManager);
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return this.rows.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused. The inflated root is cast to TextView below, so
            // tab_square's root must be a TextView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_square, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(this.rows.get(position).getCatalogName());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The row's primary key is passed as both arguments.
            return SquareItemFragment.Companion.newInstance(rows.get(position).getPrimaryKey(), rows.get(position).getPrimaryKey());
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }
    }
}
