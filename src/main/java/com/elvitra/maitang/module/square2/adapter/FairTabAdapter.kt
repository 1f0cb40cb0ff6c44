/*
 * Supplies the three tabs of an IndicatorViewPager, giving a title view and a fragment for each
 * page. The titles and fragments are parallel lists, so position i maps to titles[i] and
 * fragments[i], and the page count comes from titles. Each tab view is inflated from tab_main and
 * widened to 1.3 times its measured text width. The fragments are created once, with the adapter,
 * and then reused for every request.
 */
package com.elvitra.maitang.module.square2.adapter

import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syvara.community.R
import com.syvara.core.app.base.BaseFragment
import com.elvitra.maitang.global.MyApplication
import com.elvitra.maitang.module.square2.ui.AttentionFragment
import com.elvitra.maitang.module.square2.ui.FairFragment
import com.elvitra.maitang.module.square2.ui.SquareFragment
import com.shizhefei.view.indicator.IndicatorViewPager

class FairTabAdapter(fragmentManager: FragmentManager) :
    IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    /**
     * The order must match fragments, because both lists are indexed by the same position.
     */
    private val titles =
        listOf("关注", "圈子", "市集")

    private val fragments: MutableList<BaseFragment> =
        mutableListOf(AttentionFragment(),SquareFragment(),FairFragment())

    /**
     * Returns the same list the pager uses, so callers reach the live fragment instances.
     */
    fun getFragments(): List<BaseFragment> {
        return fragments
    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            // Inflates with the application context, since this adapter holds no activity.
            view = LayoutInflater.from(MyApplication.getInstance())
                .inflate(R.layout.tab_main, container, false)
        }
        // The root of tab_main must be a TextView, or this cast throws.
        val textView = view as TextView
        textView.text = titles[position]
        val width = measureTextWidth(textView)
        // Adds padding around the text: a text width of 100 px gives a tab 130 px wide.
        textView.setWidth((width * 1.3F).toInt())
        return textView
    }

    override fun getFragmentForPage(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * 根据 TextView widget 测量文本的实际宽度
     */
    private fun measureTextWidth(textView: TextView?): Int {
        if (textView == null) {
            return 0
        }
        val bounds = Rect()
        val text: String = textView.getText().toString()
        val paint: Paint = textView.getPaint()
        // 获得文本宽度
        paint.getTextBounds(text, 0, text.length, bounds)
        // Returns the right edge of the glyph bounds measured from the origin, so the left bearing
        // is counted in the width.
        return bounds.left + bounds.width()
    }
}
