/*
 * Extends the collapsing view by stacking a tab bar and a ViewPager vertically beneath the
 * collapsing head. Callers reach the tab layout through getTabView and switch pages through
 * setVPPosition.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.syvara.core.weight.xtablayout.XTabLayout
import com.elvitra.maitang.R

class CollapsingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCollapsingView(context, attrs, defStyleAttr) {

    private var listener: DarkModeListener? = null

    /**
     * Inflated with their XML layout params and added below the collapsing head in init.
     */
    private val mTab: View by lazy {
        LayoutInflater.from(context).inflate(com.syvara.community.R.layout.layout_tab, this, false)
    }

    private val mContent: View by lazy {
        LayoutInflater.from(context).inflate(com.syvara.community.R.layout.layout_viewpager, this, false)
    }

    /**
     * Base init has already run, so the collapsing layout is the first child and the tab bar and
     * pager follow it in that order.
     */
    init {
        orientation = VERTICAL
        addView(mTab)
        addView(mContent)
    }

    fun getTabView(): XTabLayout = mTab.findViewById(R.id.tl_layout)

    fun setVPPosition(position: Int) {
        mContent.findViewById<ViewPager>(R.id.vp_layout).currentItem = position
    }

    /**
     * Forwards to this class's own listener, typed with the nested DarkModeListener below rather
     * than the base class's interface.
     */
    override fun onStateChanged(isDark: Boolean) {
        listener?.onStateChanged(isDark)
    }

    /**
     * Has the same shape as the base DarkModeListener, but the two are separate types and cannot
     * be used in place of each other.
     */
    interface DarkModeListener {
        fun onStateChanged(isDark: Boolean)
    }

    fun setNewButton(show:Boolean){
    }
}
