/*
 * Shows goods for a channel-and-keyword search in a two-column grid, using the paging flow of
 * BaseListFragment. setSearchParams must be called before the view is set up, because initView
 * loads at once with whatever fields are stored. Replies arrive through the view model's
 * searchGoodsLiveData and go to onDataLoaded. The adapter then receives the channel id and type.
 * Showing the fragment again triggers onRefresh with the current parameters.
 */
package com.elvitra.maitang.module.property.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.syvara.community.R
import com.syvara.core.weight.BaseSwipeRefreshLayout
import com.elvitra.maitang.base.BaseListFragment
import com.elvitra.maitang.data.bean.Goods
import com.elvitra.maitang.goods.adapter.GoodsAdapter
import com.elvitra.maitang.home.viewmodel.HomeViewModel
import com.elvitra.maitang.home.viewmodel.HomeViewModelFactory
import kotlinx.android.synthetic.main.layout_list.*

class ServiceGoodsFragment : BaseListFragment<Goods>() {
    // These stay empty until setSearchParams; loadData sends whatever values are present at call
    // time.
    private var channelId = ""
    private var channelType = ""
    private var inputKeyword = ""
    //获取ViewMode
    private val mViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(
            this,
            HomeViewModelFactory()
        ).get(HomeViewModel::class.java)
    }

    fun setSearchParams(channelId: String, channelType: String, inputKeyword:String) {
        this.channelId = channelId
        this.channelType = channelType
        this.inputKeyword = inputKeyword
        // The keyword is also handed to the base list through setType.
        super.setType(inputKeyword)
    }

    override fun createRefreshLayout(): BaseSwipeRefreshLayout {
        // The grid is set on the inner recycler before the refresh layout is returned to the base
        // class.
        rcy_list.baseRecyclerView.layoutManager =
            GridLayoutManager(context, 2)
        return rcy_list
    }

    override fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(emptyList())
    }

    override fun loadData() {
        // Only channelId and the keyword go into the request; channelType is used only by the
        // adapter after results arrive.
        mViewModel.searchGoods(channelId, inputKeyword, getPage())
    }

    override fun getHeaderLayoutId() = R.layout.head_search_street

    override fun shouldShowHeader(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // loadData runs before the observer is registered. The reply is still seen because
        // LiveData hands its latest value to an observer once it becomes active.
        loadData()
        hideKeyboard()
        setupRecyclerView()
        isFirstLoad = false
    }

    private fun setupRecyclerView() {
        mViewModel.searchGoodsLiveData.observe(this, Observer {
            it?.apply {
                // The channel is re-applied to the adapter on every delivery, including later
                // pages and refreshes.
                onDataLoaded(total, rows)
                (getAdapter() as GoodsAdapter).setChannel(channelId, channelType)
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Reloads through the base refresh, with the search parameters stored when it runs.
            onRefresh()
        }
    }

}
