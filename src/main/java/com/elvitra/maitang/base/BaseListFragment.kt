/*
 * Generic paged-list fragment: a subclass supplies the refresh layout, adapter, header layout and
 * loadData. initData places the adapter in the refresh layout's RecyclerView, adds the header and,
 * if enabled, subscribes to RxBus. A pull or refresh() resets page to 1 and calls loadData. The
 * subclass reads getPage(), fetches that page and reports back through onDataLoaded(total, list),
 * which stops the spinner, turns load-more on or off from the total, and replaces or appends rows.
 * Load-more raises page while rows remain, so page, totalCount and type are state shared across
 * these calls.
 */
package com.elvitra.maitang.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.LogUtils
import com.syvara.core.weight.BaseSwipeRefreshLayout
import com.elvitra.maitang.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Description :通用的分页列表 Fragment (封装了刷新, 分页, Header, Event 等)
 */
public abstract class BaseListFragment<T> : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseAdapter.OnLoadMoreListener {

    // region 常量
    private val FIRST_PAGE = 1
    /**
     * Rows per page; it is compared with the server total to decide whether load-more is enabled
     * and whether another page remains.
     */
    private val PAGE_SIZE = 10

    /**
     * Total row count last reported through onDataLoaded; onLoadMore compares it with page times
     * PAGE_SIZE.
     */
    private var totalCount = 0
    private var refreshLayout: BaseSwipeRefreshLayout? = null
    private var adapter: BaseAdapter<T, BaseViewHolder>? = null
    private var cache: HashMap<*, *>? = null
    private var eventDisposable: Disposable? = null

    // endregion


    private var page = FIRST_PAGE
    /**
     * Picks the empty-view variant in showEmptyView: "attention", "fair" and "dynamic" get their
     * own icon and text, and any other value is shown as the search term in a no-results message.
     */
    private var type: String = "暂无数据"

    /**
     * Inflated only on first access, so when shouldShowHeader returns false the header is never
     * inflated unless a subclass reads mHead itself.
     */
    protected val mHead: View by lazy {
        LayoutInflater.from(mContext).inflate(getHeaderLayoutId(), null)
    }

    // region 抽象方法
    abstract fun shouldShowHeader(): Boolean
    abstract fun createAdapter(): BaseAdapter<T, BaseViewHolder>
    /**
     * Must fetch the page given by getPage() and report it through onDataLoaded; it is called on
     * every refresh and on each accepted load-more.
     */
    abstract fun loadData()
    abstract fun getHeaderLayoutId(): Int
    abstract fun createRefreshLayout(): BaseSwipeRefreshLayout
    // endregion

    // region 事件处理
    protected open fun isEventBusEnabled(): Boolean = false
    protected open fun handleEvent(event: EventTag) {}
    protected open fun onBeforeRefresh() {}
    /**
     * Reached from bus code 1402 while the page is visible; by default it shows the spinner and
     * restarts from page one.
     */
    protected open fun reload() {
        refresh()
    } // 子类可以重写

    /**
     * Matched against the bus codes: "community" reacts to 1401, "login" to 1400 and 1405, and
     * "all" to all three.
     */
    protected open fun getTabType(): String {
        return "community"
    }

    @SuppressLint("CheckResult")
    private fun registerEventBus() {
        // Disposing any earlier subscription first keeps a second call from delivering each event
        // twice.
        eventDisposable?.dispose()
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java)
            .subscribe(object : Consumer<EventTag> {
                override fun accept(it: EventTag) {
                    handleEvent(it)
                    // 通用事件
                    when (it.code) {
                        1401 -> {
                            if ("community" == getTabType() || "all" == getTabType()) {
                                // Setting isFirstLoad lets loadIfVisible refresh at once when
                                // visible; when not visible, the flag stays set for a later
                                // loadIfVisible call.
                                isFirstLoad = true
                                loadIfVisible(isUserVisible)
                            }
                        }
                        1402 -> {
                            LogUtils.d("lal-页面是否显示$isUserVisible")
                            if (isUserVisible) {
                                reload()
                            }
                        }
                        1400, 1405 -> {
                            if ("login" == getTabType() || "all" == getTabType()) {
                                isFirstLoad = true
                                loadIfVisible(isUserVisible)
                            }

                        }
                        1427 -> {
                            // Redraws the current rows without reloading; page and totalCount are
                            // left as they are.
                            getAdapter()?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }
    // endregion

    // region 数据加载入口
    private fun setupRecyclerView() {
        // Both factories are called here; until initData runs, refreshLayout and adapter are null
        // and the safe calls elsewhere do nothing.
        refreshLayout = createRefreshLayout()
        adapter = createAdapter()

        refreshLayout?.baseRecyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener(this)

        // 滚动监听(加载图片)
        refreshLayout?.baseRecyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateImageLoading(newState)
            }
        })
    }

    /**
     * Glide requests are paused while the list is dragged or settling and resumed once it is idle,
     * so images load only for rows that come to rest on screen.
     */
    private fun updateImageLoading(state: Int) {
        val needLoad = state == RecyclerView.SCROLL_STATE_IDLE
        if (needLoad) {
            Glide.with(mContext).resumeRequests()
        } else {
            Glide.with(mContext).pauseRequests()
        }
    }

    /**
     * Needs the adapter created by setupRecyclerView, which is why initData calls it second.
     */
    private fun addHeaderIfNeeded() {
        if (shouldShowHeader()) {
            adapter?.addHeaderView(mHead)
        }
    }
    // endregion

    // region 分页逻辑
    private fun updateTotalCount(total: Int) {
        // Example: a total of 25 enables load-more and registers this fragment as its listener; a
        // total of 10 or less disables it, since one page holds everything.
        this.totalCount = total
        if (totalCount > PAGE_SIZE) {
            adapter?.setEnableLoadMore(true)
            adapter?.setOnLoadMoreListener(this, refreshLayout?.baseRecyclerView)
        } else {
            adapter?.setEnableLoadMore(false)
        }
    }

    private fun showData(list: List<T>) {
        // On page one the list replaces the rows, and an empty result swaps in the empty view;
        // later pages are appended and the load-more footer is marked complete.
        if (page == FIRST_PAGE) {
            if (list.isEmpty()) {
                showEmptyView()
            } else {
                adapter?.setNewData(list)
            }
        } else {
            adapter?.addData(list)
            adapter?.loadMoreComplete()
        }
    }

    private fun showEmptyView() {
        // Clearing the rows first keeps rows from an earlier load from staying on screen behind
        // the empty view.
        adapter?.setNewData(emptyList())
        adapter?.setUseEmpty(true);
        adapter?.setEmptyView(
            LayoutInflater.from(mContext)
                .inflate(com.syvara.community.R.layout.layout_empty_view, null)
        )
        val emptyView = adapter?.emptyView as View
        when (type) {
            //我的关注
            "attention" -> {
                emptyView.findViewById<ImageView>(R.id.iv_no_iv).visibility = View.VISIBLE
                emptyView.findViewById<TextView>(R.id.tv_no_text).text = "暂无关注"
                emptyView.findViewById<ImageView>(R.id.iv_no_iv)
                    .setImageResource(com.syvara.community.R.mipmap.icon_no_attention)
            }
            //我的闲置
            "fair" -> {
                emptyView.findViewById<ImageView>(R.id.iv_no_iv).visibility = View.VISIBLE
                emptyView.findViewById<TextView>(R.id.tv_no_text).text = "暂无闲置"
                emptyView.findViewById<ImageView>(R.id.iv_no_iv)
                    .setImageResource(com.syvara.community.R.mipmap.icon_no_fair)
            }
            //我的动态
            "dynamic" -> {
                emptyView.findViewById<ImageView>(R.id.iv_no_iv).visibility = View.VISIBLE
                emptyView.findViewById<TextView>(R.id.tv_no_text).text = "暂无帖子"
                emptyView.findViewById<ImageView>(R.id.iv_no_iv)
                    .setImageResource(com.syvara.community.R.mipmap.icon_no_dynamic)
            }
            //搜索
            else -> {
                // INVISIBLE hides the icon but keeps its space; with type "猫" the text reads
                // 没有搜到“猫”相关结果.
                emptyView.findViewById<ImageView>(R.id.iv_no_iv).visibility = View.INVISIBLE
                emptyView.findViewById<TextView>(R.id.tv_no_text).text = "没有搜到“$type”相关结果"
                emptyView.findViewById<ImageView>(R.id.iv_no_iv)
                    .setImageResource(com.syvara.community.R.mipmap.icon_no_dynamic)
            }
        }
    }

    /**
     * Called by subclasses once loadData has results; showData relies on page having been set by
     * onRefresh or onLoadMore before loadData ran.
     */
    protected fun onDataLoaded(total: Int, list: List<T>) {
        refreshLayout?.isRefreshing = false
        updateTotalCount(total)
        showData(list)
    }

    /**
     * Page is reset before loadData so the subclass fetches page one and showData replaces the
     * rows rather than appending.
     */
    override fun onRefresh() {
        onBeforeRefresh()
        page = FIRST_PAGE
        adapter?.resetLoadMoreState()
        loadData()
    }

    override fun onLoadMore() {
        // Example with totalCount 25: page 1 leaves 15 and page 2 leaves 5, so page moves on to 3;
        // on page 3 the result is -5 and the load-more state is reset instead.
        if (totalCount - (page) * PAGE_SIZE > 0) {
            page += 1
            refreshLayout?.isRefreshing = false
            loadData()
        } else {
            adapter?.resetLoadMoreState()
        }
    }
    // endregion

    protected fun refresh() {
        // Shows the spinner from code, because calling onRefresh directly does not start it.
        refreshLayout?.isRefreshing = true
        onRefresh()
    }

    protected fun loadIfVisible(isVisible: Boolean) {
        // The first refresh runs only once per setting of isFirstLoad; bus events set the flag
        // again to force another.
        if (isFirstLoad && isVisible) {
            refresh()
            isFirstLoad = false
        }
    }

    override fun initData() {
        super.initData()
        setupRecyclerView()
        addHeaderIfNeeded()
        // Order matters: the refresh layout and adapter come first, then the header that is added
        // to that adapter, then the bus handlers that use it.
        if (isEventBusEnabled()) registerEventBus()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the field after disposing leaves registerEventBus with nothing stale to dispose
        // on a later call.
        eventDisposable?.dispose()
        eventDisposable = null
        clearViewCache()
    }

    protected fun getRefreshLayout() = refreshLayout
    protected fun setType(type: String) {
        this.type = type
    }

    protected fun getAdapter() = adapter

    fun clearViewCache() {
        cache?.run {
            clear()
        }
    }

    /**
     * Subclasses read this in loadData to request the right page; it starts at 1.
     */
    protected fun getPage(): Int {
        return page
    }

}
