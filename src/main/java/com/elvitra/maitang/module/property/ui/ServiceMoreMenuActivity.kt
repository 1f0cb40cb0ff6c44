/*
 * Shows the full service menu in a four-column grid and opens the entry the user taps. The service
 * menu is requested from the view model, and each menuLiveData delivery rebuilds the layout
 * manager, the adapter and its click listener. On a tap, AppNavigator.routeUrl gets the entry's
 * URL. Only when it returns true is loadMallMenu called with the entry's key, URL and code. The
 * Menu that comes back through mallUrlLiveData is handed to AppNavigator.handleUrl by
 * MenuUrlObserver.
 */
package com.elvitra.maitang.module.property.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.app.base.BaseToolBarActivity
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.module.community.adapter.MenuAdapter
import com.elvitra.maitang.home.viewmodel.HomeViewModel
import com.elvitra.maitang.home.viewmodel.HomeViewModelFactory
import com.elvitra.maitang.util.AppNavigator
import kotlinx.android.synthetic.main.activity_menu_all.*

class ServiceMoreMenuActivity : BaseToolBarActivity() {
    //获取ViewMode
    private val mViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(
            this,
            HomeViewModelFactory()
        ).get(HomeViewModel::class.java)
    }

    private var menuAdapter: MenuAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_menu_all
    }

    override fun initData(savedInstanceState: Bundle?) {

        initToolbar(toolbar, "全部菜单")
        //设置加粗
        setTitleBold()

        // The request is made before the observers are attached; LiveData delivers the value once
        // the activity is active.
        mViewModel.loadServiceMenu()

        mViewModel.menuLiveData.observe(this, Observer {
            // Null deliveries are ignored. Empty rows call showContent but still go on to build an
            // empty adapter.
            if (it ==null) return@Observer
            if (it.rows.isNullOrEmpty()) {
                showContent()
            }

            recyclerview.layoutManager = GridLayoutManager(this, 4)
            // Each delivery replaces the adapter, so the click listener is attached again to the
            // new one.
            menuAdapter = MenuAdapter(it.rows)
            recyclerview.adapter = menuAdapter

            menuAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {

                override fun onItemClick(
                    baseAdapter: BaseAdapter<*, *>,
                    itemView: View,
                    position: Int
                ) {
                    // The mall menu is fetched only when routeUrl returns true; the reply arrives
                    // through mallUrlLiveData.
                    if (AppNavigator
                            .routeUrl((menuAdapter?.data!![position] as Menu).menuUrl)
                    ) {

                        // The item at the tapped position is looked up three times; the adapter
                        // and its data are asserted non-null.
                        mViewModel.loadMallMenu(
                            (menuAdapter!!.data[position] as Menu).primaryKey,
                            (menuAdapter!!.data[position] as Menu).menuUrl,
                            (menuAdapter!!.data[position] as Menu).code
                        )

                    }
                }
            })
        })

        // Mall replies are routed through a single shared observer rather than a new lambda.
        mViewModel.mallUrlLiveData.observe(this, MenuUrlObserver)
    }


    // A private object with no state, so it keeps no reference to this activity; null menus are
    // skipped.
    private object MenuUrlObserver : Observer<Menu> {
        override fun onChanged(menu: Menu?) {
            menu?.apply {
                AppNavigator.handleUrl(this.menuUrl)
            }
        }
    }

}
