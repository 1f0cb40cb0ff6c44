/*
 * Shows the streets for a province, city and area that arrive as intent extras, and passes the
 * chosen street on to the community picker. `initView` reads the extras first, because both the
 * load request and the click handler use them. It then attaches the adapter and asks the ViewModel
 * to load streets. The observer replaces the adapter's rows whenever street data arrives. A tap
 * opens `SelectCommunityActivity` with the original extras plus the tapped row's `street` and
 * `streetName`.
 */
package com.elvitra.maitang.module.community.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvara.core.app.base.BaseActivity
import com.elvitra.maitang.R
import com.elvitra.maitang.module.community.adapter.StreetAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SelectStreetActivity:BaseActivity() {

    /**
     * Built lazily on first use and scoped to this activity through `CommunityViewModelFactory`.
     */
    private val streetViewModel by lazy {
        ViewModelProviders.of(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java)
    }
    /**
     * Starts with no rows; only the street-data observer fills it.
     */
    private val cityAdapter by lazy { StreetAdapter(StreetAdapter.TYPE_STREET, emptyList()) }

    /**
     * These four values are copied from the intent and forwarded unchanged to the next screen.
     */
    private var province = ""
    private var city = ""
    private var cityName = ""
    private var area = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_select_prince
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.iv_back).onClick {
            finish()
        }

        province = intent.getStringExtra("province")
        city = intent.getStringExtra("city")
        cityName = intent.getStringExtra("cityName")
        area = intent.getStringExtra("area")

        findViewById<TextView>(R.id.tv_street_title).text = "选择街道"

        findViewById<RecyclerView>(R.id.rv_location).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_location).adapter = cityAdapter

        streetViewModel.loadStreets(province, city, area)

        streetViewModel.getStreetData().observe(this, Observer {
            // A null response is skipped, so the list already shown stays in place.
            if (it == null) return@Observer
            // Null `rows` become an empty list, which clears the adapter instead of failing.
            val safeRows = NullSafeDefaults.orEmptyList(it.rows)
            cityAdapter.setNewData(safeRows)
        })

        // `position` indexes `cityAdapter.data`, which is the list last set by the observer above.
        cityAdapter.setOnItemClickListener { _, _, position ->
            startActivity<SelectCommunityActivity>(
                "province" to province,
                "city" to city,
                "cityName" to cityName,
                "area" to area,
                "street" to cityAdapter.data[position].street,
                "streetName" to cityAdapter.data[position].streetName
            )
        }
    }

}
