/*
 * Fills a FlowLayout with one inflated tag view per string, gives each tag a randomly chosen pair
 * of background and text colour, and reports the tag's text to the listener when it is clicked.
 * bindTags must run before anything else, because it sets the lateinit layout and listener. Each
 * call clears the stored data and removes the old views before adding the new ones, so tags never
 * pile up across calls.
 */
package com.elvitra.maitang.live.chat

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvara.community.R
import com.syvara.core.weight.flowlayout.FlowLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Random

/**
 * 直播分类标签辅助类，动态创建彩色标签并处理点击事件
 *
 */
class LiveTagHelper {
    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mListener: TagClickListener
    /**
     * This list and txtTabColors are matched by index, so one index picks a background and its
     * text colour together; both lists must keep the same length and order.
     */
    private val bgTabColors: List<Int> by lazy {
        listOf(
            R.drawable.bg_live_tab_1,
            R.drawable.bg_live_tab_2,
            R.drawable.bg_live_tab_3,
            R.drawable.bg_live_tab_4,
            R.drawable.bg_live_tab_5,
            R.drawable.bg_live_tab_6,
            R.drawable.bg_live_tab_7,
            R.drawable.bg_live_tab_8
        )
    }
    private val txtTabColors: List<Int> by lazy {
        listOf(
            R.color.color_tab_1,
            R.color.color_tab_2,
            R.color.color_tab_3,
            R.color.color_tab_4,
            R.color.color_tab_5,
            R.color.color_tab_6,
            R.color.color_tab_7,
            R.color.color_tab_8
        )
    }
    private val mRandom by lazy {
        Random()
    }

    private val mData: MutableList<String> by lazy {
        ArrayList<String>()
    }


    /**
     * 标签点击回调接口
     */
    interface TagClickListener {
        fun onTagClick(tag: String)
    }

    /**
     * 动态创建标签并绑定点击事件
     */
    fun bindTags(
        flowLayout: FlowLayout,
        data: List<String>,
        context: android.content.Context,
        listener: TagClickListener
    ) {
        this.mFlowLayout = flowLayout
        this.mListener = listener
        mData.clear()
        mFlowLayout.removeAllViews()
        mData.addAll(data)
        addTagViews(context)
    }

    private fun addTagViews(context: android.content.Context) {
        for (content in mData) {
            val textLayout = View.inflate(
                context,
                R.layout.item_government_tag, null
            )
            // With eight entries, nextInt gives an index from 0 to 7. For example, 2 selects
            // bg_live_tab_3 together with color_tab_3. Colours are chosen again on every bind and
            // can repeat among tags.
            val colorIndex = mRandom.nextInt(bgTabColors.size)
            textLayout.findViewById<TextView>(com.elvitra.maitang.R.id.tv_item_government_tag).apply {
                text = content
                setTextColor(ContextCompat.getColor(context, txtTabColors[colorIndex]))
                setBackgroundResource(bgTabColors[colorIndex])
                onClick {
                    // The handler captures this iteration's content, so each tag reports its own
                    // text.
                    mListener.onTagClick(content)
                }
            }
            mFlowLayout.addView(textLayout)
        }
    }

}
