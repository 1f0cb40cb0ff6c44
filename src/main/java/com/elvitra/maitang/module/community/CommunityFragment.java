/*
 * Builds the community home screen: an address header, a top image carousel, a service menu grid,
 * an activities pager with dot indicators, up to two service notices, an article list and a
 * message red dot. initView binds the views, gets the view model, starts all loads and registers
 * LiveData observers, so each section is drawn only when the view model emits data, not by the
 * load calls themselves. Pull-to-refresh and RxBus events re-run loads or the badge update. The
 * banner list, the indicator index and the message flag are fragment state written by the
 * observers and read by the click, page-change and badge code.
 */
package com.elvitra.maitang.module.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvara.community.R;
import com.syvara.core.app.base.BaseFragment;
import com.syvara.core.app.base.ContainerActivity;
import com.syvara.core.common.adapter.BaseAdapter;
import com.syvara.core.event.RxBus;
import com.syvara.core.event.model.EventTag;
import com.syvara.core.weight.CoreCircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.elvitra.maitang.base.FragmentHost;
import com.elvitra.maitang.data.bean.Banner.BannerBean;
import com.elvitra.maitang.data.bean.Banner.BannerInfoBean;
import com.elvitra.maitang.data.bean.home.LifeBean;
import com.elvitra.maitang.data.bean.home.Menu;
import com.elvitra.maitang.data.bean.home.MenuBean;
import com.elvitra.maitang.im.IMManager;
import com.elvitra.maitang.module.community.adapter.ActivitiesPagerAdapter;
import com.elvitra.maitang.module.community.adapter.HomeMenuAdapter;
import com.elvitra.maitang.module.community.adapter.LifeAdapter;
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel;
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory;
import com.elvitra.maitang.module.community.ui.AreaActivity;
import com.elvitra.maitang.module.login.wmy.repository.WmyCredentials;
import com.elvitra.maitang.module.message.ui.MessageActivity;
import com.elvitra.maitang.module.property.ui.NewServiceFragment;
import com.elvitra.maitang.module.webview.MyWebViewActivity;
import com.elvitra.maitang.tracking.EventTrackingManager;
import com.elvitra.maitang.util.ApiUrls;
import com.elvitra.maitang.util.AppNavigator;
import com.elvitra.maitang.util.IBadgeUpdate;
import com.elvitra.maitang.util.NullSafeDefaults;
import com.elvitra.maitang.util.UserPrefs;
import com.hogolife.base.banner.Banner;
import com.hogolife.base.banner.BannerRoundImageLoader;
import com.hogolife.base.banner.listener.OnBannerListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as a FragmentHost, so a container can obtain it through getFragment, and as the carousel
 * click listener registered in refreshBanner.
 */
public class CommunityFragment extends BaseFragment implements FragmentHost, OnBannerListener {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.bn_top)
    Banner bnTop;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.iv_ad_icon)
    ImageView ivAdIcon;
    @BindView(R.id.cl_activities)
    ConstraintLayout clActivities;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_activities_tip)
    TextView tvActivitiesTip;
    @BindView(R.id.tv_activities_all)
    TextView tvActivitiesAll;
    @BindView(R.id.vp_activities)
    ViewPager vpActivities;
    @BindView(R.id.indicator_activities)
    LinearLayout indicatorActivities;
    @BindView(R.id.cl_notice)
    ConstraintLayout clNotice;
    @BindView(R.id.iv_btm)
    ImageView ivBtm;
    @BindView(R.id.tv_life_tip)
    TextView tvLifeTip;
    @BindView(R.id.tv_life_all)
    TextView tvLifeAll;
    @BindView(R.id.rv_life)
    RecyclerView rvLife;
    @BindView(R.id.cl_life)
    ConstraintLayout clLife;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.riv_top_p)
    RoundedImageView rivTopP;
    @BindView(R.id.tv_top_notice)
    TextView tvTopNotice;
    @BindView(R.id.gp_top_notice)
    Group gp_top_notice;
    @BindView(R.id.riv_btm_p)
    RoundedImageView rivBtmP;
    @BindView(R.id.tv_btm_notice)
    TextView tvBtmNotice;
    @BindView(R.id.gp_btm_notice)
    Group gp_btm_notice;
    @BindView(R.id.iv_my_new_red_dot)//小红点
    CoreCircleImageView iv_my_new_red_dot;
    @BindView(R.id.tv_no_notice)
    TextView tv_no_notice;

    /**
     * Assigned in initView; every loader call and observer below goes through it, including the
     * message reload in onResume.
     */
    private CommunityViewModel viewModel;

    /**
     * Banner rows from the latest emission; onBannerClick indexes this list with the carousel
     * position, so it must stay in the same order as bannerUrls.
     */
    private final List<BannerInfoBean> banners = new ArrayList<>();

    /**
     * Photo URLs handed to the carousel, rebuilt from banners on every banner emission.
     */
    private final List bannerUrls = new ArrayList();

    private HomeMenuAdapter menuAdapter;
    /**
     * Index of the currently enlarged indicator dot; reset to 0 whenever setupActivities rebuilds
     * the dots, so it never points past the new child count.
     */
    private int activityIndex = 0;
    /**
     * The RxBus subscription; disposed before a new one is made in initView and again in
     * onDestroyView.
     */
    private Disposable eventDisposable;
    /**
     * Kept so a rebuild can remove the previous listener; without that, each life emission would
     * add another listener and stale ones would keep resizing dots.
     */
    private ViewPager.OnPageChangeListener activitiesPageListener;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler to this view; every view field used
        // below depends on this running first.
        new CommunityFragment_ViewBinding(this, view);
        viewModel = ViewModelProviders.of(this, new CommunityViewModelFactory())
                .get(CommunityViewModel.class);
        updateAddress();
        // Loads start before the observers attach; LiveData delivers its latest value when
        // observed, so a result that arrives before observeViewModel is still drawn.
        loadSections();
        observeViewModel();
        // A pull reloads banners, menus and life data; the refresh header is stopped in the banner
        // observer, not here.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSections();
            }
        });
        // Drops any subscription from an earlier initView call so events are not handled twice.
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        eventDisposable = RxBus.getInstance().toObservable(EventTag.class).subscribe(new Consumer<EventTag>() {
            @Override
            public void accept(EventTag eventTag) {
                // Codes other than the three checked here are ignored.
                if (eventTag.getCode() == 1414) {
                    //刷新消息
                    updateMessageBadge();
                } else if (eventTag.getCode() == 1401) {
                    //更新地址
                    updateAddress();
                    loadSections();
                }
                else if (eventTag.getCode() == 1405) {
                    //更新菜单
                    viewModel.loadMenus();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadSections() {
        // Each call only starts a request; results come back through the LiveData observed in
        // observeViewModel.
        viewModel.loadBanners();
        viewModel.loadMenus();
        viewModel.loadLife();
    }

    private void observeViewModel() {
        viewModel.getBannerLiveData().observe(this, new Observer<BannerBean>() {
            @Override
            public void onChanged(@Nullable BannerBean banner) {
                // Runs on every banner emission, null included, so the refresh header stops even
                // when no banner data arrives.
                smartRefreshLayout.finishRefresh();
                if (banner != null) {
                    // Clears the carousel and replaces all rows, keeping banners and the carousel
                    // images aligned by index.
                    bnTop.reset();
                    banners.clear();
                    banners.addAll(banner.getRows());
                    refreshBanner();
                }
            }
        });
        viewModel.getMenuLiveData().observe(this, new Observer<MenuBean>() {
            @Override
            public void onChanged(@Nullable MenuBean menuBean) {
                // A null bean, null rows or an empty list hides the grid entirely.
                if (menuBean != null && menuBean.getRows() != null && menuBean.getRows().size() > 0) {
                    rvMenu.setVisibility(View.VISIBLE);
                    // Four columns with vertical scrolling switched off, so the grid does not
                    // scroll on its own inside the page.
                    rvMenu.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // The flag is true only for more than eight rows; with ten rows, for example,
                    // it is true and the click handler below treats position 7 as the more-menu
                    // cell.
                    menuAdapter = new HomeMenuAdapter(menuBean.getRows(), menuBean.getRows().size() > 8);
                    rvMenu.setAdapter(menuAdapter);
                    menuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseAdapter adapter, View view, int position) {
                            // Every tap is tracked with the item's name and bean before any
                            // navigation happens.
                            EventTrackingManager.INSTANCE.trackEvent(menuAdapter.getData().get(position).getName(), menuAdapter.getData().get(position));
                            // Only with more than eight rows does index 7 open the full menu; with
                            // eight or fewer rows that cell is handled like any other item.
                            if (position == 7 && menuBean.getRows().size() > 8) {
                                //更多菜单
                                AppNavigator.INSTANCE.openMoreMenu(getContext());
                            }else if ("10000".equals(menuAdapter.getData().get(position).getCode())){
                                //新物业服务
                                ContainerActivity.start(CommunityFragment.this, NewServiceFragment.Companion.newInstance().getClass());
                            } else{
                                // Menu URLs on this one host open in the in-app web view with
                                // login parameters appended; nothing happens if the fragment has
                                // no activity.
                                if (menuAdapter.getData().get(position).getMenuUrl().contains("n.weimob.com")) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // A user who is not logged in is sent to login instead of the
                                    // page.
                                    if (!UserPrefs.INSTANCE.isLogin()) {
                                        AppNavigator.INSTANCE.logoutToLogin(getActivity());
                                    } else {
                                        String url = menuAdapter.getData().get(position).getMenuUrl();
                                        // Picks the separator so the query stays well formed:
                                        // "path?a=1" becomes "path?a=1&appTicket=…", while "path"
                                        // becomes "path?appTicket=…".
                                        if (url.contains("?")) {
                                            url = url + "&appTicket=" + UserPrefs.INSTANCE.getWmyAppTicket() + "&appClientId=" + WmyCredentials.INSTANCE.getClientId();
                                        } else {
                                            url = url + "?appTicket=" + UserPrefs.INSTANCE.getWmyAppTicket() + "&appClientId=" + WmyCredentials.INSTANCE.getClientId();
                                        }
                                        Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("isWMY", true);
                                        getActivity().startActivity(intent);
                                    }
                                } else {
                                    // When routeUrl returns true, the view model resolves the
                                    // entry and the result arrives through getMallUrlLiveData,
                                    // whose observer opens it; when false, nothing more is done
                                    // here.
                                    if (AppNavigator.INSTANCE.routeUrl(menuAdapter.getData().get(position).getMenuUrl())){
                                        viewModel.loadMallUrl(menuAdapter.getData().get(position).getPrimaryKey(), menuAdapter.getData().get(position).getMenuUrl(), menuAdapter.getData().get(position).getCode());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    rvMenu.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getLifeLiveData().observe(this, new Observer<LifeBean>() {
            @Override
            public void onChanged(@Nullable LifeBean lifeBean) {
                // Activities, notices and articles are each shown or hidden from their own list; a
                // null bean hides activities and articles and shows the no-notice text.
                if (lifeBean != null) {
                    if (lifeBean.getActivityList() != null && lifeBean.getActivityList().size() > 0) {
                        clActivities.setVisibility(View.VISIBLE);
                        setupActivities(lifeBean);
                    } else {
                        clActivities.setVisibility(View.GONE);
                    }
                    if (lifeBean.getNoticeList() != null && lifeBean.getNoticeList().size() > 0) {
                        tv_no_notice.setVisibility(View.GONE);
                        // One notice fills only the top row; two notices fill top and bottom.
                        // Click listeners are set again on each emission so they point at the
                        // current list.
                        if (lifeBean.getNoticeList().size() == 1) {//服务通知有一条显示在上面
                            gp_top_notice.setVisibility(View.VISIBLE);
                            gp_btm_notice.setVisibility(View.GONE);
                            tvTopNotice.setText(lifeBean.getNoticeList().get(0).getMessageTitle());
                            tvTopNotice.setOnClickListener(v -> AppNavigator.INSTANCE.handleUrl(lifeBean.getNoticeList().get(0).getRedirectUrl()));
                        } else if (lifeBean.getNoticeList().size() == 2) {
                            gp_top_notice.setVisibility(View.VISIBLE);
                            gp_btm_notice.setVisibility(View.VISIBLE);
                            tvTopNotice.setText(lifeBean.getNoticeList().get(0).getMessageTitle());
                            tvBtmNotice.setText(lifeBean.getNoticeList().get(1).getMessageTitle());
                            tvTopNotice.setOnClickListener(v -> AppNavigator.INSTANCE.handleUrl(lifeBean.getNoticeList().get(0).getRedirectUrl()));
                            tvBtmNotice.setOnClickListener(v -> AppNavigator.INSTANCE.handleUrl(lifeBean.getNoticeList().get(1).getRedirectUrl()));
                        }
                    } else {
                        gp_top_notice.setVisibility(View.GONE);
                        gp_btm_notice.setVisibility(View.GONE);
                        tv_no_notice.setVisibility(View.VISIBLE);
                    }
                    if (lifeBean.getArticleList() != null && lifeBean.getArticleList().size() > 0) {
                        clLife.setVisibility(View.VISIBLE);
                        // Non-scrolling vertical list, given a new adapter on every emission.
                        rvLife.setLayoutManager(new LinearLayoutManager(getContext()) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        rvLife.setAdapter(new LifeAdapter(lifeBean.getArticleList()));
                    } else {
                        clLife.setVisibility(View.GONE);
                    }
                } else {//无服务通知
                    gp_top_notice.setVisibility(View.GONE);
                    gp_btm_notice.setVisibility(View.GONE);
                    tv_no_notice.setVisibility(View.VISIBLE);
                    clActivities.setVisibility(View.GONE);
                    clLife.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getMessageLiveData().observe(this, new Observer<String>() {//服务会员消息
            @Override
            public void onChanged(@Nullable String o) {
                // A null value leaves the flag unchanged; "0" clears it, and any other string sets
                // it to 1, which adds exactly one to the badge total.
                if (o == null) return;
                if (o.equals("0")) {
                    messageFlag = 0;
                } else {
                    messageFlag = 1;
                }
                updateMessageBadge();
            }
        });
        // Receives the entry resolved by loadMallUrl and opens its URL.
        viewModel.getMallUrlLiveData().observe(this, new Observer<Menu>() {
            @Override
            public void onChanged(@Nullable Menu menu) {
                if (menu == null) return;
                AppNavigator.INSTANCE.handleUrl(menu.getMenuUrl());
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Returns false unconditionally to the host.
        return false;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Shows the stored street name, or a locating placeholder when none is stored; the null check
     * covers calls made when the view is not bound.
     */
    private void updateAddress() {
        String streetName = UserPrefs.INSTANCE.getStreetName();
        if (tvAddress != null) {
            tvAddress.setText(TextUtils.isEmpty(streetName) ? "定位中..." : streetName);
        }
    }

    /**
     * The location icon and the address text both open area selection; the message icon requires
     * login first.
     */
    @OnClick({R.id.iv_location, R.id.iv_qr_code, R.id.iv_message, R.id.tv_address, R.id.tv_activities_all, R.id.tv_life_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
            case R.id.tv_address:
                getActivity().startActivity(new Intent(getActivity(), AreaActivity.class));
                break;
            case R.id.iv_qr_code:
                AppNavigator.INSTANCE.openScanCode();
                break;
            case R.id.iv_message:
                if (!UserPrefs.INSTANCE.isLogin()) {
                    AppNavigator.INSTANCE.logoutToLogin(getActivity());
                    break;
                }
                getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.tv_activities_all:
                AppNavigator.INSTANCE.handleUrl(ApiUrls.INSTANCE.getActivityListUrl());
                break;
            case R.id.tv_life_all:
                AppNavigator.INSTANCE.handleUrl(ApiUrls.INSTANCE.getArticleListUrl());
                break;
        }
    }

    //region banner config
    private void refreshBanner() {
        // Rebuilt from banners so carousel image i matches banners.get(i), which onBannerClick
        // relies on.
        bannerUrls.clear();
        if (banners != null) {
            for (BannerInfoBean bannerInfoBean : banners) {
                bannerUrls.add(bannerInfoBean.getPhotoUrl());
            }
        }
        bnTop.setOnBannerListener(this);
        // Setting the new image list and calling start re-renders the carousel with the current
        // rows.
        bnTop.setImages(bannerUrls).setImageLoader(new BannerRoundImageLoader()).start();
        onBannerLoaded();
    }

    private void onBannerLoaded() {

    }

    @Override
    public void onBannerClick(int position) {
        // Positions past the current rows are ignored, and a link is followed only when the URL,
        // read as empty if null, is non-empty.
        if (position < banners.size()) {
            BannerInfoBean bannerInfoBean = banners.get(position);
            if (bannerInfoBean != null) {
                EventTrackingManager.INSTANCE.trackEvent(bannerInfoBean.getRemark(), bannerInfoBean);
            }
            if (!TextUtils.isEmpty(NullSafeDefaults.instance.orEmptyString(bannerInfoBean.getLinkUrl()))) {
                String url = NullSafeDefaults.instance.orEmptyString(bannerInfoBean.getLinkUrl());
                AppNavigator.INSTANCE.handleUrl(url);
            }
        }
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while resumed; messages reload on every resume so the badge reflects
        // messages read on other screens.
        bnTop.startAutoPlay();
        viewModel.loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        bnTop.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        // Ending the bus subscription here stops events from reaching views after they are
        // destroyed; nulling it leaves initView a fresh start.
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDestroyView();
    }

    //region 活动
    private int dpToPx(float dpValue) {
        // Converts dp to pixels, rounding to nearest: at density 2.0, 7.5 dp gives 7.5 × 2 + 0.5 =
        // 15.5, truncated to 15 px, and 2.5 dp gives 5.5, so 5 px.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setupActivities(LifeBean lifeBean) {
        // Rebuilds the dots from scratch, one per activity: the first is 7.5 × 7.5 dp with the
        // selected background, the rest 5 × 2.5 dp with the default one.
        activityIndex = 0;
        indicatorActivities.removeAllViews();
        for (int i = 0; i < lifeBean.getActivityList().size(); i++) {
            View v = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(i == 0 ? 7.5f : 5f), dpToPx(i == 0 ? 7.5f : 2.5f));
            // These margins are raw pixels and are not passed through dpToPx.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            v.setLayoutParams(layoutParams);
            v.setBackgroundResource(i == 0 ? R.drawable.bg_ff9900_radius_4 : R.drawable.bg_ccc_radius_1);
            indicatorActivities.addView(v);
        }
        // With 40 px padding on each side and clipping off, neighbouring pages show at the edges;
        // pages sit 20 px apart.
        vpActivities.setClipToPadding(false);
        //设置内部预览页面左右的间距，注意：不适用于PagerTabStrip。
        vpActivities.setPadding(40, 0, 40, 0);
        //页面间间距
        vpActivities.setPageMargin(20);
        //保持内存中离当前位置3个页面远的视图，类似于GC
        vpActivities.setOffscreenPageLimit(3);
        ActivitiesPagerAdapter adapter = new ActivitiesPagerAdapter(lifeBean.getActivityList(), getContext());
        vpActivities.setAdapter(adapter);
        // Starts on the first page to match activityIndex 0 and the enlarged first dot.
        vpActivities.setCurrentItem(0);
        if (activitiesPageListener != null) {
            vpActivities.removeOnPageChangeListener(activitiesPageListener);
        }
        activitiesPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips positions without a matching dot. Moving from page 0 to page 2 shrinks dot
                // 0 to 5 × 2.5 dp with the default background, grows dot 2 to 7.5 × 7.5 dp and
                // sets activityIndex to 2.
                if (indicatorActivities.getChildCount() > position) {
                    if (activityIndex != position) {
                        LinearLayout.LayoutParams layoutParamsdefault = (LinearLayout.LayoutParams) indicatorActivities.getChildAt(activityIndex).getLayoutParams();
                        layoutParamsdefault.height = dpToPx(2.5f);
                        layoutParamsdefault.width = dpToPx(5f);
                        indicatorActivities.getChildAt(activityIndex).setLayoutParams(layoutParamsdefault);
                        indicatorActivities.getChildAt(activityIndex).setBackgroundResource(R.drawable.bg_ccc_radius_1);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorActivities.getChildAt(position)
                            .getLayoutParams();
                    layoutParams.height = dpToPx(7.5f);
                    layoutParams.width = dpToPx(7.5f);
                    indicatorActivities.getChildAt(position).setLayoutParams(layoutParams);
                    indicatorActivities.getChildAt(position).setBackgroundResource(R.drawable.bg_ff9900_radius_4);
                    activityIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        vpActivities.addOnPageChangeListener(activitiesPageListener);
    }
    //endregion

    private int messageCount = 0;

    /**
     * Either 0 or 1, set from the member-message response and added to the IM unread count.
     */
    private int messageFlag = 0;//根据接口返回来显示小红点

    private void updateMessageBadge() {
        // Total is the IM unread count plus messageFlag, e.g. 3 unread with flag 1 gives 4. Only
        // the flag is saved to preferences, the full total goes to the app badge, and the red dot
        // shows whenever the total is non-zero.
        messageCount = IMManager.Companion.get().getUnreadCount();
        int myMessageNum = messageCount + messageFlag;
        UserPrefs.INSTANCE.setBadgeCount(messageFlag);
        IBadgeUpdate.INSTANCE.updateBadge(myMessageNum, getContext());
        if (myMessageNum == 0) {
            iv_my_new_red_dot.setVisibility(View.GONE);
        } else {
            iv_my_new_red_dot.setVisibility(View.VISIBLE);
        }
    }

}
