/*
 * Builds the four bottom tab items and maps each tab index to a fragment. On every switch it
 * records a click event, asks the MainView to show the fragment and sets the status bar style. Tab
 * views and fragments are lazy and live as long as this handle, so going back to a tab reuses the
 * same fragment instance. selectTab moves the bar highlight and then calls switchToTab. Called
 * alone, switchToTab leaves the highlight as it is, except for index 2, which selects itself.
 * Opening the mine tab requires the user to be logged in.
 */
package com.elvitra.maitang.module.main

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syvara.community.R
import com.syvara.core.utils.StatusBarUtils
import com.syvara.core.weight.BottomTabView
import com.elvitra.maitang.base.FragmentHost
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.module.community.CommunityFragment
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.my.ui.MineFragment
import com.elvitra.maitang.module.square2.SquareHome2Fragment
import com.elvitra.maitang.module.webview.ShopWebFragment
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.UserPrefs
import org.jetbrains.anko.startActivity

class MainTabHandle(private val mainView: MainView) {
    private val mContext by lazy { mainView.activity }
    /**
     * All four TabItemViews get their text, the same two colour resources for the normal and
     * selected states, and a normal and a selected icon.
     */
    private val tabSquare by lazy {
        BottomTabView.TabItemView(
            mContext,
            mContext.getString(R.string.app_tab_one),
            R.color.color_999,
            R.color.color_ff9900,
            R.drawable.ic_tab_square_normal,
            R.drawable.ic_tab_square_select
        )
    }

    private val tabCommunity by lazy {
        BottomTabView.TabItemView(
            mContext,
            mContext.getString(R.string.app_tab_community),
            R.color.color_999,
            R.color.color_ff9900,
            R.drawable.ic_tab_community_normal,
            R.drawable.ic_tab_community_select
        )
    }

    private val tabProperty by lazy {
        BottomTabView.TabItemView(
            mContext,
            mContext.getString(R.string.app_tab_three),
            R.color.color_999,
            R.color.color_ff9900,
            R.drawable.ic_tab_property_normal,
            R.drawable.ic_tab_property_select
        )
    }
    private val tabMe by lazy {
        BottomTabView.TabItemView(
            mContext,
            mContext.getString(R.string.app_tab_four),
            R.color.color_999,
            R.color.color_ff9900,
            R.drawable.ic_tab_my_normal,
            R.drawable.ic_tab_my_select
        )
    }

    // Fragment 懒加载
    private val communityFragment by lazy { CommunityFragment.newInstance() }
    private val squareFragment by lazy { SquareHome2Fragment.newInstance() }
    private val wmyFragment by lazy { ShopWebFragment() }
    private val myFragment by lazy { MineFragment.newInstance() }

    /**
     * These indices follow the order of the list given in setupTabs, so TAB_WMY (2) is the
     * position of tabProperty.
     */
    companion object {
        private const val TAB_COMMUNITY = 0 // 社区
        private const val TAB_SQUARE = 1    //圈子
        private const val TAB_WMY = 2       //优选
        private const val TAB_MINE = 3      // 我的
    }

    fun setupTabs() {
        mainView.bottomTabView.setTabItemViews(
            arrayListOf(
                tabCommunity,
                tabSquare,
                tabProperty,
                tabMe
            )
        )
        // Text sizes are applied once the items are installed and the select listener from the
        // MainView is set.
        mainView.bottomTabView.setOnTabItemSelectListener(mainView.getTabSelectListener())
        refreshTabTexts()
    }

    private fun selectTab(index: Int) {
        // The bar highlight moves before the fragment switch, because switchToTab does not move it
        // for indices 0, 1 and 3.
        mainView.bottomTabView.selectTab(index)
        switchToTab(index)
    }

    fun selectCommunityTab() {
        selectTab(TAB_COMMUNITY)
    }

    fun showUnreadHint() {
        val unReadCount = IMManager.get().getUnreadCount()
        // The hint is set here but never cleared. It is skipped when the unread count is 0 or when
        // the community tab is already current.
        if (unReadCount != 0 && mainView.bottomTabView.currentPosition != TAB_COMMUNITY) {
            mainView.bottomTabView.setUnreadHint(true, TAB_COMMUNITY)
        }
    }

    fun selectWmyTab() {
        selectTab(TAB_WMY)
    }

    fun selectMineTab() {
        selectTab(TAB_MINE)
    }

    fun resetToCommunityTab() {
        selectTab(TAB_COMMUNITY)
    }

    fun selectSquareTab() {
        selectTab(TAB_SQUARE)
    }

    fun switchToTab(index: Int) {
        // An index outside 0..3 matches no branch, so nothing happens.
        if (index == TAB_COMMUNITY) {
            // 点击'社区'按钮
            EventTrackingManager.trackButtonClick("社区")
            showFragment(communityFragment, TAB_COMMUNITY)
        } else if (index == TAB_SQUARE) {
            // 点击'圈子'按钮
            EventTrackingManager.trackButtonClick("圈子")
            showFragment(squareFragment, TAB_SQUARE)
        } else if (index == TAB_WMY) {
            // 点击'优选'按钮
            EventTrackingManager.trackButtonClick("优选")
            mainView.bottomTabView.selectTab(TAB_WMY)
            // Each switch wraps wmyFragment in a new FragmentHost whose isLoaded is always false,
            // so showFragment always picks the dark status bar for this tab.
            showFragment(object : FragmentHost {
                override fun isLoaded(): Boolean = false
                override fun getFragment(): Fragment = wmyFragment
            }, TAB_WMY)
        } else if (index == TAB_MINE) {
            // 点击'我的'按钮
            EventTrackingManager.trackButtonClick("我的")
            showFragmentWithLoginCheck(myFragment, TAB_MINE)
        }
    }

    private fun showFragmentWithLoginCheck(iFragment: FragmentHost, index: Int) {
        if (!UserPrefs.isLogin) {
            // 未登录：恢复Tab选中状态并跳转登录
            mainView.bottomTabView.apply { selectTab(previousPosition) }
            mainView.activity.startActivity<LoginActivity>()
            return
        }
        mainView.switchFragment(index, iFragment)
        // After a logged-in switch, the unread hint on the mine tab is cleared.
        mainView.bottomTabView.setUnreadHint(false, TAB_MINE)
    }

    private fun showFragment(iFragment: FragmentHost, index: Int) {
        mainView.switchFragment(index, iFragment)
        // The fragment is switched first, and then isLoaded picks the status bar style.
        if (iFragment.isLoaded()) {
            // 修改状态栏文字颜色为黑色
            StatusBarUtils.setLightStatusBar(mainView.activity)
        } else {
            // 修改状态栏文字颜色为白色
            StatusBarUtils.setDarkStatusBar(mainView.activity)
        }
    }

    fun refreshTabTexts() {
        // Only the square, property and me tab texts get the nav size; tabCommunity's text is not
        // in this list.
        listOf(tabSquare.tabText, tabProperty.tabText, tabMe.tabText).forEach {
            applyTabTextStyle(it)
        }
    }

    private fun applyTabTextStyle(textView: TextView) {
        StyleApplier.applyNavSize(textView)
    }

    fun canGoBackInWeb(): Boolean {
        if (mainView.bottomTabView.currentPosition == TAB_WMY) {
            // The back press reaches the web fragment only while index 2 is current; on every
            // other tab this returns false.
            return wmyFragment.handleBackPress()
        }
        return false
    }
}
