/*
 * Shows a paged, pull-to-refresh list of communities for the stored street and lets the user pick
 * one. On start it shows the saved community name and, when no token is stored, first asks the
 * view model for a customer; the customer observer then requests the list, otherwise the list is
 * requested directly. Refresh and load-more both go through requestCommunities using the shared
 * page counter, and the list observer uses that counter to choose between replacing and appending
 * rows. Picking a row writes its encoded fields to UserPrefs, posts an RxBus event, opens
 * MainActivity and closes this screen.
 */
package com.elvitra.maitang.module.community.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.DeviceUtils
import com.elvitra.maitang.data.bean.Community.CommunityInfoBean
import com.elvitra.maitang.module.community.adapter.CommunityAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.utils.FieldCodec
import kotlinx.android.synthetic.main.activity_community.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CommunityActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseAdapter.OnLoadMoreListener {

    private val mViewModel: CommunityViewModel by lazy {
        ViewModelProviders.of(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java)
    }

    /**
     * Starts with an empty list; a row click hands the bean at that adapter position to
     * onCommunitySelected.
     */
    private val mAdapter: CommunityAdapter by lazy {
        val list: MutableList<CommunityInfoBean> = ArrayList()
        CommunityAdapter(list).apply { setOnItemClickListener { _, _, position -> onCommunitySelected(data[position]) } }
    }

    /**
     * page is the page most recently requested, starting at 1; total is the item count from the
     * last successful response, which onLoadMore uses to decide whether another page exists.
     */
    private val firstPage = 1
    private var page = firstPage
    private var total = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_community
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are attached before loadOrLogin sends the first request, and the loading
        // indicator shown below is dismissed only inside those observers.
        initRecycler()
        observeViewModel()
        val name = UserPrefs.communityName
        tv_community_current.text = name
        initListener()
        showLoading(null)
        loadOrLogin()
    }

    private fun initListener() {
        fl_community_close.onClick {
            finish()
        }
    }

    /**
     * 如果已经就要状态则请求所有小区列表页，否则需要去登录然后请求小区列表
     */
    private fun loadOrLogin() {
        if (TextUtils.isEmpty(UserPrefs.token)) {  //没有登陆先登录
            mViewModel.requestCustomer(DeviceUtils.getUUID(mContext))
        } else { //直接请求房产
            requestCommunities()
        }
    }

    private fun requestCommunities() {
        // Always sends the current value of page, so callers set page before calling.
        mViewModel.loadCommunitiesByStreet(UserPrefs.street, page)
    }

    private fun initRecycler() {
        rcy_list.getBaseRecyclerView().adapter = mAdapter
        rcy_list.setOnRefreshListener(this)
    }

    private fun observeViewModel() {
        mViewModel.apply {
            getCustomer().observe(this@CommunityActivity, Observer {
                // With a null customer the spinner is hidden and no list is requested.
                if (it == null) {
                    dismissLoading()
                    return@Observer
                }
                requestCommunities() //登录之后请求房产
            })
            communityListLiveData.observe(this@CommunityActivity, Observer {
                dismissLoading()
                rcy_list.isRefreshing = false
                // On a null result for a later page the counter steps back, so the next load-more
                // asks for the same page again; e.g. a failure on page 3 leaves page at 2.
                if (it == null) {
                    if (page != firstPage) {
                        page--
                        mAdapter.loadMoreFail()
                    }
                    return@Observer
                }
                total = it.total

                // Load-more is switched on only when more than 10 items exist, which matches the
                // page size of 10 that onLoadMore assumes.
                if (total > 10) {
                    mAdapter.setEnableLoadMore(true)
                    mAdapter.setOnLoadMoreListener(this@CommunityActivity, rcy_list.getBaseRecyclerView())
                } else {
                    mAdapter.setEnableLoadMore(false)
                }

                // The first page replaces the adapter data; any later page is appended and the
                // load-more footer is closed.
                if (page == firstPage) {
                    mAdapter.setNewData(it.rows)
                } else {
                    mAdapter.addData(it.rows)
                    mAdapter.loadMoreComplete()
                }


            })
        }
    }

    /**
     * Going back to the first page makes the observer replace the rows instead of appending them.
     */
    override fun onRefresh() {
        page = firstPage
        mAdapter.resetLoadMoreState()
        requestCommunities()
    }

    override fun onLoadMore() {
        // Asks for another page only while items remain beyond the pages already loaded: with
        // total 25, pages 1 and 2 pass (25-10, 25-20 > 0) and page 3 stops (25-30 ≤ 0).
        if (total - page * 10 > 0) {
            page++
            rcy_list.isRefreshing = false
            requestCommunities()
        } else {
            mAdapter.resetLoadMoreState()
        }

    }

    private fun onCommunitySelected(bean: CommunityInfoBean) {
        // Each field goes through FieldCodec.encode before it is stored; then an RxBus event is
        // posted, MainActivity is started and this screen finishes.
        UserPrefs.communityName = FieldCodec.encode(bean.communityName)
        UserPrefs.communityKey = FieldCodec.encode(bean.key)
        UserPrefs.communityAddress = FieldCodec.encode(bean.communityAddr)
        UserPrefs.projectKey = FieldCodec.encode(bean.projectKey)
        UserPrefs.enterpriseId = FieldCodec.encode(bean.enterpriseid)

        RxBus.getInstance().post(EventTag("", 1401))
        startActivity<MainActivity>()
        finish()
    }


}
