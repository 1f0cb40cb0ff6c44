/*
 * Feeds a ViewPager with one page per activity. instantiateItem inflates a fresh page and fills it
 * with the cover image, status label, title and introduction. It then wires a click that opens the
 * activity's URL, adds the page to the container, and returns the view itself as the page key.
 * isViewFromObject matches that key against the view, and destroyItem removes it, so pages are
 * never reused. getCount follows the list size.
 */
package com.elvitra.maitang.module.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.syvara.community.R
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.home.Activities
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 活动适配器
 */

class ActivitiesPagerAdapter() : PagerAdapter() {

    private var activities: List<Activities> = emptyList()
    /**
     * Set only by the two-argument constructor; an instance built with the no-argument constructor
     * has no context and fails on its first instantiateItem.
     */
    private lateinit var context: Context

    constructor(activities: List<Activities>, context: Context) : this() {
        this.activities = activities
        this.context = context
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_activities,null,false)
        val imageView = view.findViewById<ImageView>(R.id.iv_home_notice_bg)
        val tvHomeNoticeState = view.findViewById<TextView>(R.id.tv_home_notice_state)
        val tvHomeNoticeTitle = view.findViewById<TextView>(R.id.tv_home_notice_title)
        val tvHomeNoticeSubtitle = view.findViewById<TextView>(R.id.tv_home_notice_subtitle)
        ImageLoader.getInstance().displayImage(activities[position].coverUrl,imageView)
        // Only status 2 shows the label, with the text 已结束; 1 and 3 hide it, and any other value
        // leaves the label as the layout defines it.
        when(activities[position].bizActivityStatus){
            1->{
                tvHomeNoticeState.visibility = View.GONE
            }
            2->{
                tvHomeNoticeState.visibility = View.VISIBLE
                tvHomeNoticeState.text = "已结束"
            }
            3->{
                tvHomeNoticeState.visibility = View.GONE
            }
        }
        tvHomeNoticeTitle.text = activities[position].name
        tvHomeNoticeSubtitle.text = activities[position].activityIntroduction
        // The tap reads the list at the captured position when it happens, turning the activity's
        // primary key and type into a URL for AppNavigator.
        view.onClick {
            AppNavigator.handleUrl(
                ApiUrls.getActivityUrl(
                    activities[position].primaryKey,
                    activities[position].type
                )
            )
        }
        // The page has to be added here, since the pager only receives the returned object and
        // destroyItem later removes this same view.
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return activities.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }


}
