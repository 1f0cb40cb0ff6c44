/*
 * Shows the cities of the province named by the "province" intent extra and lets the user pick
 * one. CommunityViewModel loads the cities, and its city LiveData fills StreetAdapter. Tapping a
 * row posts the chosen province, city and city name on RxBus with code 666. The screen then opens
 * AreaActivity and finishes.
 */
package com.elvitra.maitang.module.community.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.data.bean.Street
import com.elvitra.maitang.module.community.adapter.StreetAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults as ListUtils
import kotlinx.android.synthetic.main.activity_select_prince.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CityActivity : BaseActivity() {

    /**
     * The adapter starts with an empty list so the RecyclerView can be attached at once. The city
     * observer later swaps in real rows through setNewData.
     */
    private val cityAdapter by lazy { StreetAdapter(StreetAdapter.TYPE_CITY, emptyList()) }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_prince
    }

    /**
     * ViewModelProviders scopes the model to this activity, so a configuration change reuses the
     * same instance and its LiveData.
     */
    private val streetViewModel by lazy {
        ViewModelProviders.of(this, CommunityViewModelFactory()).get(
            CommunityViewModel::class.java
        )
    }
    override fun initView(savedInstanceState: Bundle?) {
        iv_back.onClick {
            finish()
        }
        tv_street_title.text = "选择城市"

        rv_location.layoutManager = LinearLayoutManager(this)
        rv_location.adapter = cityAdapter
       var province=intent.getStringExtra("province")

        // The extra is passed as read, and it is null when the caller did not set it. Loading
        // starts before the observer is attached, and the result still reaches it through
        // getCityData because LiveData delivers its latest value on observe.
        streetViewModel.loadCities(province)
        streetViewModel.getCityData().observe(this, Observer {
            it ?: return@Observer
            // Null emissions are skipped. The rows go through orEmptyList before they replace the
            // adapter's whole data set.
            cityAdapter.setNewData(ListUtils.orEmptyList(it.rows))
        })

        cityAdapter.setOnItemClickListener(object: BaseAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseAdapter<*, *>?, view: View?, position: Int) {
                // The cast assumes every adapter item is a Street, as loaded from getCityData().
                val item = cityAdapter.data[position] as Street
                val result = mapOf(
                    "province" to item.province,
                    "city" to item.city,
                    "cityName" to item.cityName
                )
                // Subscribers that filter EventTag by code 666 receive the map. The map is posted
                // before AreaActivity starts, and finish removes this picker from the back stack.
                RxBus.getInstance().post(EventTag(result, 666))
                startAreaActivity()
                finish()
            }
        })
    }

    private fun startAreaActivity() {
        startActivity<AreaActivity>()
    }
}
