/*
 * Shows a list of provinces and opens CityActivity for the one the user taps. The activity asks
 * CommunityViewModel to load provinces, then observes its province LiveData. Each non-null
 * response replaces the adapter's rows. A tap passes that row's province string to CityActivity
 * under the "province" extra.
 */
package com.elvitra.maitang.module.community.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.elvitra.maitang.data.bean.StreetResponse
import com.elvitra.maitang.module.community.adapter.StreetAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyList
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyString
import kotlinx.android.synthetic.main.activity_select_prince.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PrinceActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_select_prince

    private val streetViewModel by lazy { ViewModelProviders.of(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java) }

    /**
     * Starts with no rows; the observer in initData fills it, so clicks can only reach rows from a
     * loaded response.
     */
    private val provinceAdapter by lazy {
        StreetAdapter(StreetAdapter.TYPE_PROVINCE, listOf())
    }

    override fun initData(savedInstanceState: Bundle?) {
        tv_street_title.text = "选择省"
        iv_back.onClick {
            onBackPressed()
        }
        rv_location.layoutManager = LinearLayoutManager(this)
        rv_location.adapter = provinceAdapter
        provinceAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<CityActivity>(
                "province" to provinceAdapter.data[position].province.orEmptyString()
            )
        }
        // The load request is sent before the observer is registered; LiveData still delivers its
        // latest value once this activity is active, so the response is not lost.
        streetViewModel.loadProvinces()
        streetViewModel.getProvinceData().observe(this, object : Observer<StreetResponse> {
            override fun onChanged(it: StreetResponse?) {
                // A null response leaves the current list unchanged.
                it ?: return
                // A null rows field becomes an empty list, which clears the adapter.
                val streetResults = it.rows.orEmptyList()
                provinceAdapter.setNewData(streetResults)
            }
        })
    }
}
