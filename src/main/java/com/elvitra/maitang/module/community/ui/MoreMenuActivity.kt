/*
 * Shows every menu entry in a four-column grid and routes each tap to a screen or URL. Menus come
 * from CommunityViewModel.menuLiveData, loaded at start and reloaded whenever an RxBus EventTag
 * with code 1405 arrives. A tap does one of three things: an item with code "10000" opens
 * NewServiceFragment, a Weimob URL opens an in-app web view with login credentials added, and any
 * other URL goes through AppNavigator.routeUrl. When routeUrl returns true, the mall URL is
 * requested and later handled by MenuUrlObserver.
 */
package com.elvitra.maitang.module.community.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.syvara.community.R
import com.syvara.core.app.base.BaseToolBarActivity
import com.syvara.core.app.base.ContainerActivity
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.module.community.adapter.MenuAdapter
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.module.login.wmy.repository.WmyCredentials
import com.elvitra.maitang.module.property.ui.NewServiceFragment
import com.elvitra.maitang.module.webview.MyWebViewActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_menu_all.*
import org.jetbrains.anko.startActivity

class MoreMenuActivity : BaseToolBarActivity() {

    private var menuAdapter: MenuAdapter? = null

    private val mViewModel by lazy {
        ViewModelProviders.of(this, CommunityViewModelFactory()).get(
            CommunityViewModel::class.java
        )
    }

    /**
     * This holds the RxBus subscription made in initView, which lives until onDestroy.
     */
    private var eventDisposable: Disposable? = null

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a late 1405 event from calling loadMenus on a
        // destroyed screen.
        eventDisposable?.dispose()
        super.onDestroy()
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_menu_all
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only code 1405 causes a reload, and every other EventTag is ignored. The reloaded menus
        // arrive through the menuLiveData observer below.
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java).subscribe {
            when (it.code) {
                1405 -> mViewModel.loadMenus()
            }
        }

        initToolbar(toolbar, "全部菜单")
        setTitleBold()
        mViewModel.loadMenus()
        mViewModel.menuLiveData.observe(this, Observer {
            if(it==null) return@Observer

            val menus = it.rows
            if (menus.isNullOrEmpty()) {
                showContent()
            }
            // Each emission builds a new layout manager and a new MenuAdapter, and attaches a new
            // click listener. A reload therefore replaces the whole grid instead of updating it.
            recyclerview.layoutManager = GridLayoutManager(this, 4)
            menuAdapter = MenuAdapter(it.rows)
            recyclerview.adapter = menuAdapter

            menuAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseAdapter<*, *>?, view: View?, position: Int) {
                    val menu = menuAdapter?.data?.get(position)
                    EventTrackingManager.trackButtonClick(menu?.name, menu)
                    val item = menuAdapter!!.data[position]
                    // Code "10000" skips all URL handling.
                    if (item.code == "10000") {
                        ContainerActivity.start(this@MoreMenuActivity, NewServiceFragment.newInstance().javaClass)
                        return
                    }
                    val menuUrl = item.menuUrl
                    if(isWeimobUrl(menuUrl))
                    {
                        // Weimob pages need a signed-in user, so a user who is not logged in is
                        // sent to login instead.
                        if(!UserPrefs.isLogin)
                        {
                            AppNavigator.logoutToLogin(this@MoreMenuActivity)
                            return
                        }

                       var finalMenuUrl=if(menuUrl.contains("?"))
                        {
                            "$menuUrl&appTicket=${UserPrefs.wmyAppTicket}&appClientId=${WmyCredentials.getClientId()}"
                        }
                        else
                        {
                            "$menuUrl?appTicket=${UserPrefs.wmyAppTicket}&appClientId=${WmyCredentials.getClientId()}"
                        }
                        startActivity<MyWebViewActivity>(
                            "url" to finalMenuUrl,
                            "isWMY" to true
                        )
                        return
                    }
                    // Only when routeUrl returns true is the mall URL fetched. The result arrives
                    // through mallUrlLiveData and MenuUrlObserver.
                    val urlParamResult = AppNavigator.routeUrl(item.menuUrl)
                    if (urlParamResult) {
                        mViewModel.loadMallUrl(item.primaryKey, item.menuUrl, item.code)
                    }
                }
            })
        })
        // The observer is registered once per initView, outside the menu observer, so reloading
        // menus does not add duplicate mall-URL handlers.
        mViewModel.mallUrlLiveData.observe(this, MenuUrlObserver)

    }

    /**
     * The host is lower-cased before matching. "Shop.N.Weimob.com" matches by suffix,
     * "xn.weimob.com" does not because the suffix needs the leading dot, and a URL with no host
     * returns false.
     */
    private fun isWeimobUrl(url: String): Boolean {
        val host = Uri.parse(url).host?.toLowerCase() ?: return false
        return host == "n.weimob.com" || host.endsWith(".n.weimob.com")
    }
    /**
     * A single stateless object serves as the observer. Null values are ignored, and the fetched
     * menu's URL is handed to AppNavigator.handleUrl.
     */
    private object MenuUrlObserver : Observer<Menu> {
        override fun onChanged(t: Menu?) {
            t ?: return
            AppNavigator.handleUrl(t.menuUrl)
        }
    }
}
