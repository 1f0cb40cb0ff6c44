/*
 * Shows a user's orders as two tabbed web pages, each a MyWebViewFragment. The first tab loads a
 * fixed order-list address built from the stored app ticket and client id. The second loads the
 * API base URL plus the path passed in the "URL" extra by start. The fragment list is built lazily
 * the first time it is used, and those same instances serve the pager, back handling and result
 * forwarding. Back presses and activity results go to the fragment on the current page first.
 */
package com.elvitra.maitang.module.my.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.elvitra.maitang.global.MyApplication
import com.elvitra.maitang.module.login.wmy.repository.WmyCredentials
import com.elvitra.maitang.module.webview.MyWebViewFragment
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.UserPrefs
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar
import kotlinx.android.synthetic.main.activity_order.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 订单
 *
 */
class MyOrderActivity : BaseActivity() {

    /**
     * Built on first access, so the stored ticket and the intent extra are read only then;
     * arguments are set before either fragment is attached.
     */
    private val fragmentsLazy = lazy {
        listOf(
            MyWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "url",
                        "https://n.weimob.com/saas/payment/weixinpay/retail_orderlist?pid=YOUR_PID&storeId=YOUR_STORE_ID&appTicket=" + UserPrefs.wmyAppTicket + "&appClientId=" + WmyCredentials.clientId
                    )
                }
            },
            MyWebViewFragment().apply {
                arguments = Bundle().apply {
                    // A missing extra falls back through orEmpty, so the page loads the bare base
                    // URL.
                    putString("url", ApiUrls.getBaseUrl() + intent.getStringExtra(urlKey).orEmpty())
                }
            }
        )
    }

    val fragments: List<MyWebViewFragment> by fragmentsLazy

    companion object {
        /**
         * Keys for the extras that start puts on the intent; the second fragment's URL is read
         * back with urlKey.
         */
        private var urlKey = "URL"
        private var titleKey = "TITLE"
        /**
         * url and title may be null; a null url ends up as the empty path described above.
         */
        fun start(activity: Activity, url: String?, title: String?) {
            activity.startActivity<MyOrderActivity>(
                urlKey to url,
                titleKey to title
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun initData(savedInstanceState: Bundle?) {

        // The close icon finishes at once, while the back icon goes through onBackPressed so the
        // current page can handle it first.
        iv_web_close.onClick {
            finish()
        }

        iv_web_top_back.onClick {
            onBackPressed()
        }

        // The safe call skips this setup if the layout has no iv_right view.
        findViewById<ImageView>(R.id.iv_right)?.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_close)
            onClick { finish() }
        }

        tab_indicator.setScrollBar(
            DrawableBar(
                this,
                R.drawable.tab_order_indicator,
                ScrollBar.Gravity.CENTENT_BACKGROUND
            )
        )

        // This bar takes the primary colour and a thickness taken from dp_2.
        tab_indicator.setScrollBar(
            TextWidthColorBar(
                this,
                tab_indicator, getColor(R.color.primary_color),
                resources.getDimensionPixelSize(R.dimen.dp_2)
            )
        )

        // With state saving off, the ViewPager does not restore its own saved state, such as the
        // current page, after recreation.
        viewPager.isSaveEnabled = false
        IndicatorViewPager(tab_indicator, viewPager)
            .setAdapter(object : IndicatorViewPager.IndicatorFragmentPagerAdapter(obtainFragmentManager()) {
                private val titles = listOf("优选订单", "服务订单")
                // Returns the right edge of the drawn glyphs (left offset plus width), or 0 when
                // there is no view.
                private fun measureTextWidth(textView: TextView?): Int {
                    if (textView == null) return 0
                    val bounds = Rect()
                    val text = textView.text.toString()
                    val paint: Paint = textView.paint
                    paint.getTextBounds(text, 0, text.length, bounds)
                    return bounds.left + bounds.width()
                }

                override fun getCount(): Int = fragments.size

                // The inflated tab_order root must be a TextView, or the cast below throws
                // ClassCastException.
                override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
                    var view = convertView
                    if (view == null) {
                        view = LayoutInflater.from(MyApplication.getInstance())
                            .inflate(R.layout.tab_order, container, false)
                    }
                    view as TextView
                    view.text = titles[position]
                    val width = measureTextWidth(view)
                    // Padding the tab to 1.3 times the text width: 100px of text gives a 130px
                    // tab.
                    view.width = (width * 1.3f).toInt()
                    return view
                }

                override fun getFragmentForPage(position: Int): Fragment = fragments[position]
            })
    }

    override fun onBackPressed() {
        // getOrNull covers an index outside the list; a true result means the fragment handled the
        // back press, so the activity stays open.
        if (fragments.getOrNull(viewPager.currentItem)?.handleBackPress() == true) return
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the visible page receives the result; the other fragment never sees it.
        fragments.getOrNull(viewPager.currentItem)?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }
}
