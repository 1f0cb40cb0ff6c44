/*
 * Hosts the square home tabs: a ScrollIndicatorView strip drives a ViewPager of FairTabAdapter
 * child fragments and opens on the tab at index 1. initView assigns the views through the binding
 * class and then calls initTabs, which needs them. The publish button opens SquarePublishPopup
 * with the selected tab key of the SquareFragment at index 1 if the user is logged in, or else
 * sends the user to login.
 */
package com.elvitra.maitang.module.square2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syvara.community.R;
import com.syvara.core.app.base.BaseFragment;
import com.elvitra.maitang.base.FragmentHost;
import com.elvitra.maitang.module.square2.adapter.FairTabAdapter;
import com.elvitra.maitang.module.square2.ui.SquareFragment;
import com.elvitra.maitang.util.AppNavigator;
import com.elvitra.maitang.util.UserPrefs;
import com.elvitra.maitang.weight.popup.SquarePublishPopup;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * @description 广场首页面
 */
public class SquareHome2Fragment extends BaseFragment implements FragmentHost {

    public static SquareHome2Fragment newInstance() {
        return new SquareHome2Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square_home_2;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must come before initTabs, which reads tabIndicator, viewPager and fab_send that this
        // constructor assigns.
        new SquareHome2Fragment_ViewBinding(this, view);
        initTabs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment's onHiddenChanged is not passed on to its child fragments, so it is forwarded
        // by hand to the current page.
        adapter.getCurrentFragment().onHiddenChanged(hidden);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    ScrollIndicatorView tabIndicator;

    ViewPager viewPager;

    private FairTabAdapter adapter;

    private void initTabs() {
        // With no host activity, the tabs, adapter and publish listener are all left unset.
        if (getActivity() == null) {
            return;
        }


        tabIndicator.setScrollBar(new DrawableBar(getActivity(), R.drawable.tab_indicator, ScrollBar.Gravity.CENTENT_BACKGROUND));

        OnTransitionTextListener transitionListener = new OnTransitionTextListener();
        // 标签选中/未选中字号
        transitionListener.setSizeId(getActivity(), R.dimen.sp_19, R.dimen.sp_16);
        tabIndicator.setOnTransitionListener(transitionListener);


        // The pager does not save or restore its own page, so every rebuild opens on the page set
        // below.
        viewPager.setSaveEnabled(false);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);

        adapter = new FairTabAdapter(getChildFragmentManager());

        indicatorViewPager.setAdapter(adapter);
        // Opens index 1 with no animation; the publish button also casts index 1 to
        // SquareFragment, so the adapter must keep SquareFragment at that position.
        indicatorViewPager.setCurrentItem(1, false);
        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.INSTANCE.isLogin()) {
                    SquareFragment fragment = (SquareFragment) adapter.getFragments().get(1);
                    // Read at click time, so the popup gets whichever inner tab is selected at
                    // that moment.
                    shareText = fragment.getSelectedTabKey();
                    SquarePublishPopup popup = new SquarePublishPopup(getActivity(), shareText);
                    popup.showAtCenter(getActivity().getWindow().getDecorView());


                } else {
                    AppNavigator.INSTANCE.logoutToLogin(getContext());
                }

            }
        });

    }

    Button fab_send;
    /**
     * Holds the last tab key passed to the popup; it starts empty until the first logged-in
     * publish tap.
     */
    private String shareText = "";
}
