/*
 * Lists the communities of one street page by page and records the chosen community in UserPrefs,
 * along with the region fields passed in the intent. Then it returns to MainActivity.
 * Pull-to-refresh and load-more share the page counter and both call loadCommunitiesByStreet. The
 * single observer reads that counter to decide whether to replace or append rows, and whether more
 * pages may follow. If the first page comes back null or empty, an empty communityId is saved and
 * the selection is confirmed at once, so the user never sees an empty list.
 */
package com.elvitra.maitang.module.community.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.data.bean.Community
import com.elvitra.maitang.module.community.adapter.CommunityAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyList
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyString
import com.elvitra.maitang.util.UserPrefs
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_select_community.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SelectCommunityActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_select_community

    /**
     * One-based page index, as the server counts. Page 1 replaces the adapter data, and later
     * pages are appended.
     */
    private var page = 1
    /**
     * These region fields are set only from intent extras in initData and are copied to UserPrefs
     * by saveSelection.
     */
    private var province: String = ""
    private var city: String = ""
    private var cityName: String = ""
    private var area: String = ""
    private var street: String = ""
    private var streetName: String = ""
    private val streetViewModel by lazy { ViewModelProviders.of(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java) }

    private val communityAdapter by lazy {
        CommunityAdapter(emptyList())
    }

    override fun initData(savedInstanceState: Bundle?) {
        iv_back.onClick {
            finish()
        }
        smrl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Refresh goes back to page 1 so the response replaces the list instead of adding
                // to it.
                page = 1
                streetViewModel.loadCommunitiesByStreet(street, page)
            }
        })
        smrl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The counter is advanced before the request, so the observer sees page above 1
                // and appends the response.
                page += 1
                streetViewModel.loadCommunitiesByStreet(street, page)
            }

        })
        // Every extra must be present: getStringExtra returns a platform type, and assigning null
        // to these non-null String fields throws.
        province = intent.getStringExtra("province")
        city = intent.getStringExtra("city")
        cityName = intent.getStringExtra("cityName")
        area = intent.getStringExtra("area")
        street = intent.getStringExtra("street")
        streetName = intent.getStringExtra("streetName")
        tv_street_title.text = "选择小区"
        rv_location.layoutManager = LinearLayoutManager(this)
        rv_location.adapter = communityAdapter
        // This is the first request, using page 1, so its response replaces the adapter contents.
        streetViewModel.loadCommunitiesByStreet(street, page)
        streetViewModel.communityListLiveData.observe(this, object : Observer<Community.CommunityBean> {
            override fun onChanged(it: Community.CommunityBean?) {
                // finishRefresh() and finishLoadMore() run on every response, null or not, before its content is checked.
                smrl_refresh.finishRefresh()
                smrl_refresh.finishLoadMore()
                if (it == null) {
                    // If nothing comes back for the first page, the street has no communities. The
                    // user's communityId is cleared and the choice is confirmed without showing a
                    // list.
                    if (page == 1) {
                        UserPrefs.communityId = ""
                        confirmSelection()
                    }
                    smrl_refresh.setNoMoreData(true)
                    return
                }
                val communities = it.rows.orEmptyList()
                if (communities.isNullOrEmpty()) {
                    // On later pages, an empty result only switches off load-more. Rows already
                    // shown stay.
                    if (page == 1) {
                        UserPrefs.communityId = ""
                        confirmSelection()
                    }
                    smrl_refresh.setNoMoreData(true)
                } else {
                    if (page == 1) {
                        // The noMoreData flag is not changed here; only the empty branch and the
                        // appending branch set it.
                        communityAdapter.setNewData(communities)
                    } else {
                        // a full page of 10 means more may follow
                        if (communities.size == 10) {
                            smrl_refresh.setNoMoreData(false)
                        } else {
                            smrl_refresh.setNoMoreData(true)
                        }
                        communityAdapter.addData(communities)
                    }
                }
            }
        })
        communityAdapter.setOnItemClickListener { adapter, view, position ->
            UserPrefs.communityId = communityAdapter.data[position].key.orEmptyString()
            confirmSelection()
        }
    }

    /**
     * The order is fixed: save the region fields, post an EventTag with an empty string and 1401
     * on RxBus, start MainActivity, then finish this screen. Both the tap path and the
     * empty-result path end here.
     */
    private fun confirmSelection() {
        saveSelection()
        RxBus.getInstance().post(EventTag("", 1401))
        openMainActivity()
        finish()
    }

    private fun saveSelection() {
        // Each field is copied as it came from the intent, so UserPrefs ends up holding the region
        // that led to this screen.
        UserPrefs.street = street.orEmptyString()
        UserPrefs.streetName = streetName.orEmptyString()
        UserPrefs.province = province.orEmptyString()
        UserPrefs.city = city.orEmptyString()
        UserPrefs.cityName = cityName.orEmptyString()
        UserPrefs.area = area.orEmptyString()
    }

    private fun openMainActivity() {
        // MainActivity is started with no extras; the selection reaches it only through UserPrefs
        // and the RxBus event.
        startActivity<MainActivity>()
    }

}
