/*
 * Shows a service home page made of a top banner, a menu grid, a recommended banner and a paged
 * goods list, all fed by HomeViewModel. initView starts every load and registers observeData,
 * whose LiveData observers show or hide each section and fill its adapter or banner.
 * Pull-to-refresh, load-more and an RxBus event with code 1401 trigger further loads. The goods
 * list relies on shared state: page and channelId are set here, the channel comes from the first
 * dictionary row, and the goods observer reads page to choose between replacing and appending.
 * Banner autoplay follows resume, pause and hidden changes.
 */
package com.elvitra.maitang.module.property.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.app.base.BaseFragment
import com.elvitra.maitang.R
import com.elvitra.maitang.base.FragmentHost
import com.elvitra.maitang.data.bean.Banner
import com.elvitra.maitang.data.bean.DictsBean
import com.elvitra.maitang.data.bean.ServiceGoods
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.data.bean.home.MenuBean
import com.elvitra.maitang.goods.adapter.GoodsAdapter
import com.elvitra.maitang.goods.adapter.MenuAdapter
import com.elvitra.maitang.home.viewmodel.HomeViewModel
import com.elvitra.maitang.home.viewmodel.HomeViewModelFactory
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.hogolife.base.banner.BannerRoundImageLoader
import com.hogolife.base.banner.listener.OnBannerListener

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Implements FragmentHost by returning itself from getFragment and reporting false from isLoaded.
 */
class NewServiceFragment : BaseFragment(), FragmentHost {
    companion object {
        fun newInstance(): NewServiceFragment {
            return NewServiceFragment()
        }
    }


    /**
     * One-based goods page index sent with every goods request; refresh and event 1401 reset it to
     * 1, load-more adds 1, and the goods observer compares it with 1 to decide between replacing
     * and appending rows.
     */
    private var page = 1
    /**
     * Empty until the channel list arrives, so the first goods request is sent with an empty id;
     * the dicts observer then sets it from the first row and requests the goods again.
     */
    private var channelId = ""
    private var channelType = ""


    /**
     * Rebuilt on every non-empty menu emission; the click handler reads the tapped row through it.
     */
    private var menuAdapter: MenuAdapter? = null

    /**
     * Subscription created in initView and disposed in onDestroyView, so a recreated view does not
     * add a second subscriber.
     */
    private var eventDisposable: Disposable? = null

    /**
     * Starts with no rows; the goods observer replaces or appends its data.
     */
    private val goodsAdapter: GoodsAdapter by lazy {
        GoodsAdapter(emptyList())
    }

    /**
     * Scoped to the fragment rather than its view, so the same instance and its LiveData outlive a
     * view recreation.
     */
    private val mViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(
            this,
            HomeViewModelFactory()
        ).get(HomeViewModel::class.java)
    }

    /**
     * Rows behind the top banner; cleared and refilled on each emission so click positions index
     * the latest rows.
     */
    private val mBanner: ArrayList<Banner.BannerInfoBean> by lazy {
        arrayListOf<Banner.BannerInfoBean>()
    }

    /**
     * Rows behind the recommended banner, kept in step with its images the same way as mBanner.
     */
    private val mRecomdBanner: ArrayList<Banner.BannerInfoBean> by lazy {
        arrayListOf<Banner.BannerInfoBean>()
    }

    override fun isLoaded(): Boolean = false

    override fun getFragment(): Fragment = this

    override fun getLayoutId(): Int {
        // The layout comes from the community module's resources, not from this module's R.
        return com.syvara.community.R.layout.fragment_new_service
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Auto load-more is off, so the next page is only requested through the load-more listener
        // set below.
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh).setEnableAutoLoadMore(
                false
        )
        // Event 1401 reloads every section of the page
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java).subscribe(Consumer {
            if (it.code == 1401) {
                page = 1
                mViewModel.loadServiceBanners()
                mViewModel.loadServiceMenu()
                mViewModel.loadRecommendBanners()
                mViewModel.loadMallChannels()
                loadGoodsPage()
            }
        })
        // Two columns, with vertical scrolling turned off on the grid itself.
        requireView().findViewById<RecyclerView>(R.id.rv_goods).layoutManager =
                object : GridLayoutManager(context, 2) {
                    override fun canScrollVertically(): Boolean = false
                }
        // Search is only available once a goods channel has been loaded
        requireView().findViewById<View>(R.id.tv_search_bg).onClick {
            if (channelId.isNotEmpty()) {
                startActivity<SearchGoodsActivity>(
                        "channelId" to channelId,
                        "channelType" to channelType
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = goodsAdapter
        // First load of every section; loadGoodsPage runs here with page 1 and an empty channelId,
        // and runs again once the channel list arrives.
        mViewModel.loadServiceBanners()
        mViewModel.loadServiceMenu()
        mViewModel.loadRecommendBanners()
        mViewModel.loadMallChannels()
        loadGoodsPage()
        observeData()
        // Pull-to-refresh resets to page 1 and reloads goods, banners and menu but not the channel
        // list, so channelId keeps its current value.
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh)
                .setOnRefreshListener {
                    page = 1
                    loadGoodsPage()
                    mViewModel.loadServiceBanners()
                    mViewModel.loadServiceMenu()
                    mViewModel.loadRecommendBanners()
                }
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh)
                .setOnLoadMoreListener {
                    // Example: after two load-mores page is 3 and the request asks for the third
                    // page of the current channel.
                    page += 1
                    loadGoodsPage()
                }
    }

    private fun observeData() {
        // Observers are tied to the fragment's view lifecycle, and a null emission is ignored. An empty row
        // list hides the whole goods section.
        mViewModel.dictsLiveData.observe(viewLifecycleOwner, Observer<DictsBean> {
            it ?: return@Observer
            if (it.rows.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_goods).visibility =
                        View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_goods).visibility =
                        View.VISIBLE
                // Only the first row is used: its dictValue becomes the channel id and its dictKey
                // the channel type; page is not reset here.
                channelId = it.rows[0].dictValue
                channelType = it.rows[0].dictKey
                loadGoodsPage()
            }
        })
        mViewModel.bannerLiveData.observe(viewLifecycleOwner, Observer<Banner.BannerBean> {
            it ?: return@Observer
            // An empty list hides the banner card together with its divider.
            if (it.rows.isNullOrEmpty()) {
                requireView().findViewById<CardView>(R.id.cv_top_bn).visibility = View.GONE
                requireView().findViewById<View>(R.id.line1).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.cv_top_bn).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line1).visibility = View.VISIBLE
                // The running banner is released before its backing list is swapped and the banner
                // is set up again.
                view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_top)?.releaseBanner()
                val list = it.rows
                mBanner.clear()
                mBanner.addAll(list)
                setupTopBanner()
            }
        })
        mViewModel.bannerRecomdLiveData.observe(viewLifecycleOwner, Observer<Banner.BannerBean> {
            it ?: return@Observer
            if (it.rows.isNullOrEmpty()) {
                requireView().findViewById<CardView>(R.id.cv_recomand).visibility = View.GONE
                requireView().findViewById<View>(R.id.line3).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.cv_recomand).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line3).visibility = View.GONE
                // Same release-then-refill order as the top banner, using mRecomdBanner.
                view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_recomand)?.releaseBanner()
                val list = it.rows
                mRecomdBanner.clear()
                mRecomdBanner.addAll(list)
                setupRecommendBanner()
            }
        })
        mViewModel.menuLiveData.observe(viewLifecycleOwner, Observer<MenuBean> {
            it ?: return@Observer
            // An empty menu hides the grid and its divider.
            if (it.rows.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(com.elvitra.maitang.R.id.rv_menu).visibility =
                        View.GONE
                requireView().findViewById<View>(R.id.line2).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(com.elvitra.maitang.R.id.rv_menu).visibility =
                        View.VISIBLE
                requireView().findViewById<View>(R.id.line2).visibility = View.VISIBLE
                // A new four-column grid and a new adapter are installed on each emission instead
                // of updating the existing adapter.
                requireView().findViewById<RecyclerView>(com.elvitra.maitang.R.id.rv_menu).layoutManager =
                        object : GridLayoutManager(context, 4) {
                            override fun canScrollVertically(): Boolean = false
                        }
                menuAdapter = MenuAdapter(it.rows)
                requireView().findViewById<RecyclerView>(R.id.rv_menu).adapter = menuAdapter
                // Example: with 10 rows, tapping position 7 opens ServiceMoreMenuActivity; with
                // exactly 8 rows, position 7 is handled as an ordinary entry.
                menuAdapter?.setOnItemClickListener { _, _, position ->
                    // The eighth cell opens the full menu when there are more than eight entries
                    if (position == 7 && it.rows.size > 8) {
                        startActivity<ServiceMoreMenuActivity>()
                    } else {
                        (menuAdapter?.data?.get(position) as Menu).let {
                            // Only when routeUrl returns true is the menu passed to loadMallMenu;
                            // its result comes back through mallUrlLiveData, whose observer hands
                            // menuUrl to handleUrl.
                            if (AppNavigator.routeUrl(it.menuUrl)) {
                                mViewModel.loadMallMenu(it.primaryKey, it.menuUrl, it.code)
                            }
                        }
                    }
                }
            }
        })
        mViewModel.serviceGoodsLiveData.observe(viewLifecycleOwner, Observer<ServiceGoods> {
            // Both indicators are finished before any checks, so a null or empty response still
            // stops the refresh and load-more spinners.
            requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh)
                    .finishRefresh()
            requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh)
                    .finishLoadMore()
            // A null emission marks the list as exhausted and leaves the shown rows untouched.
            if (it == null) {
                requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh)
                        .setNoMoreData(true)
                return@Observer
            }
            if (it.rows.isNullOrEmpty()) {
                requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh)
                        .setNoMoreData(true)
                // On page 1 an empty result clears the list and shows the empty layout; on later
                // pages the rows already loaded stay.
                if (page == 1) {
                    goodsAdapter.setNewData(emptyList())
                    goodsAdapter.emptyView =
                            LayoutInflater.from(mContext).inflate(
                                    com.syvara.community.R.layout.layout_empty_view,
                                    null
                            )
                }
            } else {
                if (page == 1) {
                    // Page 1 replaces the adapter's data with the new rows.
                    goodsAdapter.setNewData(it.rows)
                } else {
                    // Ten rows mean more pages may follow; any other count ends loading. Example:
                    // page 3 returning 7 rows sets no-more-data to true.
                    if (it.rows.size == 10) {
                        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(
                                R.id.refresh
                        ).setNoMoreData(false)
                    } else {
                        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(
                                R.id.refresh
                        ).setNoMoreData(true)
                    }
                    goodsAdapter.addData(it.rows)
                }
            }
        })
        // Receives the menu loaded by loadMallMenu and navigates to its menuUrl.
        mViewModel.mallUrlLiveData.observe(viewLifecycleOwner, Observer<Menu> {
            it ?: return@Observer
            AppNavigator.handleUrl(it.menuUrl)
        })
    }


    /**
     * Every goods request goes through here with the current channelId and page, so callers set
     * page before calling it.
     */
    private fun loadGoodsPage() {
        mViewModel.loadServiceGoodsList(channelId, page)
    }

    /**
     * Feeds the rows' photo URLs in order to the top banner, or the no_banner drawable when
     * mBanner is empty, then starts it; nothing happens when the view is gone.
     */
    private fun setupTopBanner() {
        view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_top)
                ?.setImages(
                        if (mBanner.isEmpty()) {
                            listOf(
                                    com.syvara.community.R.drawable.no_banner
                            )
                        } else {
                            mBanner.map { it.photoUrl }
                        }
                )
                ?.setImageLoader(BannerRoundImageLoader())
                ?.setOnBannerListener(object : OnBannerListener {
                    override fun onBannerClick(position: Int) {
                        // A click acts only when the position has a row in mBanner and that row's
                        // linkUrl is non-empty after orEmptyString; any other click is ignored.
                        if (position < mBanner.size && !TextUtils.isEmpty(
                                        NullSafeDefaults.orEmptyString(
                                                mBanner[position].linkUrl
                                        )
                                )
                        ) {
                            val url =
                                    NullSafeDefaults.orEmptyString(mBanner[position].linkUrl)
                            AppNavigator.handleUrl(url)
                        }
                    }
                }
                )
                ?.start()
    }

    /**
     * Same steps as setupTopBanner, applied to the recommended banner and mRecomdBanner.
     */
    private fun setupRecommendBanner() {
        view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_recomand)
                ?.setImages(
                        if (mRecomdBanner.isEmpty()) {
                            listOf(
                                    com.syvara.community.R.drawable.no_banner
                            )
                        } else {
                            mRecomdBanner.map { it.photoUrl }
                        }
                )
                ?.setImageLoader(BannerRoundImageLoader())
                ?.setOnBannerListener(object : OnBannerListener {
                    override fun onBannerClick(position: Int) {
                        if (position < mRecomdBanner.size && !TextUtils.isEmpty(
                                        NullSafeDefaults.orEmptyString(
                                                mRecomdBanner[position].linkUrl
                                        )
                                )
                        ) {
                            val url = NullSafeDefaults.orEmptyString(
                                    mRecomdBanner[position].linkUrl
                            )
                            AppNavigator.handleUrl(url)
                        }
                    }
                }
                )
                ?.start()
    }


    /**
     * Autoplay of both banners also follows show and hide of this fragment, not only onResume and
     * onPause.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_top)
                    ?.startAutoPlay()
            view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_recomand)
                    ?.startAutoPlay()
        } else {
            view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_top)
                    ?.stopAutoPlay()
            view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_recomand)
                    ?.stopAutoPlay()
        }
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_top)
                ?.startAutoPlay()
        view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_recomand)
                ?.startAutoPlay()
    }

    override fun onDestroyView() {
        // Disposed before super so the 1401 handler stops once the view is gone, then cleared so
        // the next initView starts with a fresh subscription.
        eventDisposable?.dispose()
        eventDisposable = null
        super.onDestroyView()
    }

    /**
     * Pairs with onResume so neither banner keeps rotating while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_top)
                ?.stopAutoPlay()
        view?.findViewById<com.hogolife.base.banner.Banner>(com.elvitra.maitang.R.id.bn_recomand)
                ?.stopAutoPlay()
    }
}
