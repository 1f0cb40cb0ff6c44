/*
 * Shows a repair screen with a row of repair categories above a paged list of repair entries, and
 * opens a web page for a tapped entry. Both lists are fed by RepairViewModel LiveData. initView
 * registers the observers first and then requests the categories. When the categories arrive, the
 * category at repairKey is selected and the first page is requested. Tapping a category or
 * scrolling to the end requests the list again through fetchRepairs, using the shared page and
 * type fields, and the list observer uses page to decide whether to replace or append rows.
 */
package com.elvitra.maitang.module.repair.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseToolBarActivity
import com.syvara.core.common.adapter.BaseAdapter
import com.elvitra.maitang.data.bean.Commodity
import com.elvitra.maitang.module.repair.adapter.RepairInfoAdapter
import com.elvitra.maitang.module.repair.adapter.RepairTypeAdapter
import com.elvitra.maitang.module.repair.model.RepairViewModel
import com.elvitra.maitang.module.repair.model.RepairViewModelFactory
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.util.ApiUrls as UrlConfig
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyString as handlerEmpty
import kotlinx.android.synthetic.main.activity_repair.*
import org.jetbrains.anko.startActivity

/**
 * Des:報修界面
 */
class RepairActivity : BaseToolBarActivity(),
    RepairTypeAdapter.RepairTypeItemListener,
    BaseAdapter.OnLoadMoreListener,
    RepairInfoAdapter.RepairInfoItemListener {
    // 維修索引
    private var repairKey: Int = 0

    /**
     * Total rows reported by the last list response; onLoadMore compares it with the rows already
     * requested.
     */
    private var totalCount = 0

    private val typeAdapter by lazy {
        RepairTypeAdapter(
            R.layout.item_repair_type, arrayListOf(), this
        )
    }
    private val infoAdapter by lazy {
        RepairInfoAdapter(R.layout.item_repair_info, arrayListOf(), this)
    }


    private val viewModel by lazy {
        ViewModelProviders.of(this,
            RepairViewModelFactory()).get(RepairViewModel::class.java)
    }


    @Suppress("PrivatePropertyName")
    private val DEFAULT_PAGE = 1
    /**
     * Page of the last list request; page 1 makes the list observer replace the rows instead of
     * appending them.
     */
    private var page: Int = DEFAULT_PAGE
    private var type: String = "repair"
    override fun getLayoutId(): Int = R.layout.activity_repair

    /**
     * 業務邏輯控制
     * 1：網絡數據獲取
     * 2：數據更新檢測
     */
    override fun initView(savedInstanceState: Bundle?) {
        showLoading(null)
        initToolbar(mContext, getString(R.string.repair))
        // Index into the category list after the leading 全部 entry is added, so 0 selects that
        // entry; it defaults to 0 when the extra is absent.
        repairKey = intent.getIntExtra(REPAIR_KEY, repairKey)
        rv_repair_type.adapter = typeAdapter
        rv_maintain_content.adapter = infoAdapter
        observeData()
        viewModel.fetchRepairTypes("repair")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRepairTypeClick(item: Commodity.CommodityTypeInfoBean) {
        showLoading(null)
        // Going back to the first page makes the observer replace the previous category's rows.
        page = DEFAULT_PAGE
        type = item.key
        fetchRepairs()
    }

    override fun onRepairInfoClick(bean: Commodity.CommodityInfoBean) {
        startActivity<MyWebViewActivity>(
            "url" to UrlConfig.getManualUrl(bean.key.handlerEmpty())
        )
    }

    override fun onLoadMore() {
        // Rows requested so far are taken as page times MAX_PAGE_SIZE. With total 25 and page 2, 5
        // rows are left, so page 3 is loaded; at page 3 the difference is -5 and loading ends.
        if (totalCount - page * MAX_PAGE_SIZE > 0) {
            page += 1
            fetchRepairs()
        } else {
            infoAdapter.loadMoreEnd()
        }
    }

    /**
     * 用於數據的觀察
     */
    private fun observeData() {
        // 獲取維修類別列表
        viewModel.getRepairTypes().observe(this, Observer {
            // 空數據處理
            if (it == null) {
                dismissLoading(); return@Observer
            }

            val temp: ArrayList<Commodity.CommodityTypeInfoBean> = arrayListOf()
            // The leading 全部 entry goes ahead of the server rows, which moves every server
            // category one position down for repairKey.
            temp.add(Commodity.CommodityTypeInfoBean("", "全部", "repair"))
            temp.addAll(it.rows)
            // 更新維修類別
            typeAdapter.setNewData(temp)
            // 選中某一項
            typeAdapter.setSelectedPosition(repairKey)
            page = DEFAULT_PAGE
            type = typeAdapter.data[repairKey].key.handlerEmpty()
            fetchRepairs()
        })
        // 獲取相應的維修列表
        viewModel.getRepairList().observe(this, Observer {
            // 空數據處理
            dismissLoading()
            if (it == null) {
                return@Observer
            }
            totalCount = it.total
            // Load more is only turned on when the total exceeds one page of ten.
            if (totalCount > MAX_PAGE_SIZE) {
                infoAdapter.setEnableLoadMore(true)
                infoAdapter.setOnLoadMoreListener(this, rv_maintain_content)
            } else {
                infoAdapter.setEnableLoadMore(false)
            }
            if (page == DEFAULT_PAGE) {
                infoAdapter.setNewData(it.rows)
            } else {
                infoAdapter.addData(it.rows)
                infoAdapter.loadMoreComplete()
            }
        })
    }

    private fun fetchRepairs() {
        viewModel.fetchRepairList(page, type)
    }

    companion object {
        const val REPAIR_KEY: String = "repairKey"
        private const val MAX_PAGE_SIZE = 10
    }

}
