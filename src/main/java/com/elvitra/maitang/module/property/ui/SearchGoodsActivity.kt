/*
 * Runs a search screen: a text field on top and a container that switches among three fragments,
 * which are a starting history list, a goods result list, and a second history list shown when the
 * field is tapped while results are up. Pressing the keyboard's search action with non-empty text
 * stores the keyword in the history database and shows results, and tapping any history label
 * searches with that label's text. showFragment keeps one fragment in view by hiding the current
 * one, and it passes the channel extras and current text to the result fragment each time that
 * fragment is shown. The back key and the cancel button step between these states before leaving
 * the screen.
 */
package com.elvitra.maitang.module.property.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.utils.ScreenUtils
import com.elvitra.maitang.database.HistoryDatabaseHelper
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SearchGoodsActivity : BaseActivity(), TextView.OnEditorActionListener {

    private val searchGoodsFragment by lazy { ServiceGoodsFragment() }
    private val searchHistoryFragment by lazy { SearchHistoryFragment() }
    /**
     * This is a separate instance from searchHistoryFragment. While it is visible, the cancel
     * button and the back key return to the results instead of leaving.
     */
    private val goodsHistoryFragment by lazy { SearchHistoryFragment() }
    /**
     * This is null when appContext is null, so history inserts and close are skipped in that case.
     */
    val dbHelper by lazy { appContext?.let { HistoryDatabaseHelper(it) } }

    private var currentFragment: Fragment? = null
    /**
     * Holds the last keyword searched, so the screen can return to its results from
     * goodsHistoryFragment.
     */
    private var searchText: String = ""
    private var channelId = ""
    private var channelType = ""

    override fun getLayoutId() = R.layout.activity_search

    override fun initData(savedInstanceState: Bundle?) {

        adjustTopViewHeight()

        //展示搜索键盘
        showKeyboard(edit_search_name)

        channelId = intent.getStringExtra("channelId")
        channelType = intent.getStringExtra("channelType")

        showSearchHistory()

        edit_search_name.setOnEditorActionListener(this)

        tv_search_cancel.onClick {
            if (goodsHistoryFragment.isVisible) {
                this@SearchGoodsActivity.search(searchText)
            } else {
                onBackPressed()
            }
        }

        iv_search_back.onClick {
            this@SearchGoodsActivity.showSearchHistory()
        }
        edit_search_name.onClick {
            // Tapping the field only acts while results are visible, and it switches the top
            // controls to history mode.
            if (searchGoodsFragment.isVisible) {
                iv_search_back.visibility = View.GONE
                iv_search_close.visibility = View.GONE
                tv_search_cancel.visibility = View.VISIBLE
                showFragment(goodsHistoryFragment)
            }
        }
        iv_search_close.onClick {
            edit_search_name.setText("")
        }

        searchHistoryFragment.onLabelClickListener = object : SearchHistoryFragment.OnLabelClickListener {
            override fun onLabelClick(label: TextView, data: Any, position: Int) {
                this@SearchGoodsActivity.search(data.toString())
            }
        }

        goodsHistoryFragment.onLabelClickListener = object : SearchHistoryFragment.OnLabelClickListener {
            override fun onLabelClick(label: TextView, data: Any, position: Int) {
                this@SearchGoodsActivity.search(data.toString())
            }
        }
    }

    private fun search(keyword: String) {
        this.searchText = keyword
        edit_search_name.setText(this.searchText)
        edit_search_name.setSelection(this.searchText.length)
        iv_search_back.visibility = View.VISIBLE
        iv_search_close.visibility = View.VISIBLE
        tv_search_cancel.visibility = View.GONE
        showFragment(searchGoodsFragment)
    }

    private fun showSearchHistory() {
        iv_search_back.visibility = View.GONE
        iv_search_close.visibility = View.GONE
        tv_search_cancel.visibility = View.VISIBLE
        showFragment(searchHistoryFragment)
    }

    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // The first call only adds the fragment. Later calls hide the previous fragment and either
        // add the new one on first use or show it again.
        if (currentFragment != null) {
            if (!fragment.isAdded) {
                ft.hide(currentFragment!!).add(R.id.fl_search, fragment)
            } else {
                ft.hide(currentFragment!!).show(fragment)
            }
        } else {
            ft.add(R.id.fl_search, fragment)
        }
        ft.commit()

        // This runs after commit each time the results are shown, so returning from a history list
        // hands the fragment the same searchText again.
        if (fragment == searchGoodsFragment) {
            searchGoodsFragment.setSearchParams(channelId, channelType, searchText)
        }

        currentFragment = fragment
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val keyword = edit_search_name.text.toString()
                // Empty input is ignored, and nothing is stored or searched for it.
                if(keyword.isNotEmpty()){
                    dbHelper?.insertHistory(keyword)
                    search(keyword)
                }
            }
        }
        // Returns true for every editor action, including ones other than search, so each one is
        // treated as handled.
        return true
    }

    private fun adjustTopViewHeight() {
        // post defers the resize until the view is attached, then sets the top view's height to
        // the status bar height.
        v_search_top.post {
            v_search_top.layoutParams = v_search_top.layoutParams.apply {
                height = ScreenUtils.getStatusBarHeight(appContext) //设置状态栏的高度
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The database helper is closed after the base teardown.
        dbHelper?.close()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {//已经点击了返回键
                // From the results, back returns to the starting history. From the overlay
                // history, back returns to the last results. Returning false in both cases skips
                // super, so this key press does not close the activity.
                if (searchGoodsFragment.isVisible) {
                    showSearchHistory()
                    return false
                } else if(goodsHistoryFragment.isVisible){
                    search(searchText)//继续搜索当前值
                    return false
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
