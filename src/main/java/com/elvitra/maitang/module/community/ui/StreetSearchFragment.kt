/*
 * Searches streets by typed keyword in a paged list and saves the tapped street as the user's
 * location. `BaseListFragment` drives paging: its `loadData` hook sends the current keyword and
 * page to the ViewModel. Results come back through a LiveData observer into `onDataLoaded`. Each
 * text edit updates `keyword` and calls `onRefresh`. Tapping a row writes its fields to
 * `UserPrefs`, posts an RxBus event, closes `StreetActivity`, opens `MainActivity` if it is not
 * already in the stack, and finishes the host activity.
 */
package com.elvitra.maitang.module.community.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.ScreenUtils
import com.syvara.core.utils.StatusBarUtils
import com.syvara.core.weight.BaseSwipeRefreshLayout
import com.elvitra.maitang.R
import com.elvitra.maitang.base.BaseListFragment
import com.elvitra.maitang.data.bean.Street
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModel
import com.elvitra.maitang.module.community.viewmodel.CommunityViewModelFactory
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import kotlinx.android.synthetic.main.fragment_street_search.*
import kotlinx.android.synthetic.main.head_search_street.view.*
import kotlinx.android.synthetic.main.item_street_search.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class StreetSearchFragment : BaseListFragment<Street>() {

    companion object {

    }

    /**
     * `ViewModelProviders.of(this)` scopes this instance to the fragment, not to the host
     * activity.
     */
    private val streetViewModel by lazy {
        ViewModelProviders.of(this, CommunityViewModelFactory()).get(CommunityViewModel::class.java)
    }

    /**
     * Holds the trimmed search text; `loadData` reads it for every page request.
     */
    private var keyword = ""

    /**
     * The observer is registered before the text listener, so results from the first keystroke
     * already have a receiver.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setupStatusBar()
        adjustTopHeight()
        observeResults()
        initListener()
        applyStyles()
    }

    override fun createRefreshLayout(): BaseSwipeRefreshLayout {
        return rcy_list
    }

    /**
     * Uses the inner `StreetAdapter` below, not the `StreetAdapter` from the adapter package.
     */
    override fun createAdapter(): BaseAdapter<Street, BaseViewHolder> {
        return StreetAdapter(R.layout.item_street_search, emptyList())
    }

    /**
     * Only sends the request; the rows arrive later through the observer in `observeResults`.
     */
    override fun loadData() {
        streetViewModel.searchStreetsByKeyword(keyword, getPage())
    }

    override fun getHeaderLayoutId(): Int = R.layout.head_search_street

    override fun shouldShowHeader(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_street_search

    private fun setupStatusBar() {
        StatusBarUtils.setStatusBar(mActivity)
    }

    /**
     * 顶部占位高度设为状态栏高度
     */
    private fun adjustTopHeight() {
        // Deferred with `post`, so the height is set on a later pass of the UI message loop
        // instead of during `initView`.
        v_search_street_top.post(Runnable {
            v_search_street_top.layoutParams = v_search_street_top.layoutParams.apply {
                height = ScreenUtils.getStatusBarHeight(mContext)
            }
        })
    }

    private fun observeResults() {
        streetViewModel.getKeywordStreetData().observe(this, Observer { response ->
            response?.run {
                onDataLoaded(
                    response.total,
                    response.rows
                )
            }
        })
    }

    private fun initListener() {
        tv_search_street_cancel.onClick { goBack() }

        edit_street_name.addTextChangedListener(object : TextWatcher {
            // Runs on every edit: it stores the trimmed text, passes it to `setType`, then calls
            // `onRefresh` so the list reloads for the new keyword.
            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString().trim()
                setType(keyword)
                onRefresh()
            }

            // Left empty, because only the final text in `afterTextChanged` matters.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun applyStyles() {
        // `mHead` is the header view inflated from `head_search_street`.
        StyleApplier.applyMiniTitleSize(mHead.tv_search_street_title)
        StyleApplier.applyMiniTitleSize(edit_street_name)
        StyleApplier.applyMiniTitleSize(tv_search_street_cancel)
    }

    /**
     * 街道
     */
    inner class StreetAdapter(layoutId: Int, data: List<Street>) :
        BaseAdapter<Street, BaseViewHolder>(layoutId, data) {

        /**
         * Each bind sets the name, or an empty string when it is null, and sets a new row click
         * listener, so a recycled view always reports its current item.
         */
        override fun convert(helper: BaseViewHolder?, item: Street?) {

            helper?.itemView?.run {
                tv_item_street.text = NullSafeDefaults.orEmptyString(item?.streetName)
                StyleApplier.applySubContentSize(tv_item_street)
                onClick {
                    onStreetChosen(item)
                }
            }
        }
    }


    /**
     * The choice is saved before any screen closes, so it is already in the prefs when the event
     * below is posted.
     */
    private fun onStreetChosen(bean: Street?) {
        saveStreet(bean)
        finishSelection()
    }

    /**
     * 保存街道
     */
    private fun saveStreet(bean: Street?) {
        // Each field falls back to an empty string, so a null `bean` stores empty strings in all
        // five prefs.
        UserPrefs.street = NullSafeDefaults.orEmptyString(bean?.street)
        UserPrefs.streetName = NullSafeDefaults.orEmptyString(bean?.streetName)
        UserPrefs.province = NullSafeDefaults.orEmptyString(bean?.province)
        UserPrefs.city = NullSafeDefaults.orEmptyString(bean?.city)
        UserPrefs.area = NullSafeDefaults.orEmptyString(bean?.area)
    }

    private fun finishSelection() {
        // `StreetActivity` is removed from the stack, and `MainActivity` is started only when
        // absent, which avoids a second copy. The host activity is finished last.
        RxBus.getInstance().post(EventTag("", 1401))
        ActivityStack.getInstance().finishActivity(StreetActivity::class.java)

        if(!ActivityStack.getInstance().hasActivity(MainActivity::class.java)){
            requireActivity().startActivity<MainActivity>()
        }
        mActivity.finish()

    }


}
