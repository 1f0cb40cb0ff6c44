/*
 * Configures a web page's native toolbar from a head-style description sent by the page's script,
 * and shows page-load progress. applyHeadStyle is the entry point: it shows the toolbar container
 * and hides the alternate top bar, then picks a dark or light theme from the style string (any
 * other value hides the toolbar). It next sets back and title visibility from integer flags and
 * resets every optional view to GONE, after which the left and right button lists re-show only the
 * views they name. Button taps call the page's bridge handlers on the web view found under the
 * same root view. measureToolbarHeight caches the toolbar height in dp in UserPrefs, so later
 * calls reuse that first measurement.
 */
package com.elvitra.maitang.module.webview.headstyle

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.syvara.community.R as CommunityR
import com.syvara.core.utils.LogUtils
import com.syvara.core.utils.SizeUtils
import com.syvara.core.utils.StatusBarUtils
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.weight.MyWebView
import com.hogolife.base.jsbridge.BridgeWebView
import com.hogolife.base.jsbridge.BridgeCallback
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.sdk27.coroutines.onClick

@SuppressLint("StaticFieldLeak")
object WebToolbarStyler {
    /**
     * A value of exactly 100 hides the bar, and any other value shows it at that progress; for
     * example, 40 shows the bar at 40.
     */
    fun updateProgress(newProgress: Int, rootView: View) {
        if (newProgress == 100) {
            rootView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        } else {
            rootView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            rootView.findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
        }
    }

    /**
     * Used for a dark header: it switches the status bar to light icons, then gives the back,
     * share and top-right views white icons and makes the title text white.
     */
    private fun applyDarkTheme(rootView: View, activity: Activity) {
        StatusBarUtils.setLightStatusIcons(activity)
        rootView.findViewById<ImageView>(R.id.iv_web_back).setImageResource(CommunityR.mipmap.icon_white_back)
        rootView.findViewById<ImageView>(R.id.iv_web_share).setImageResource(CommunityR.drawable.ic_share_white)
        rootView.findViewById<ImageView>(R.id.iv_web_top_right).setImageResource(CommunityR.drawable.ic_share_white)
        rootView.findViewById<TextView>(R.id.tv_web_title).setTextColor(
            ContextCompat.getColor(rootView.context, CommunityR.color.color_fff)
        )
    }

    /**
     * Mirror of applyDarkTheme for a light header: dark status-bar icons, black back and share
     * icons, and dark grey title text.
     */
    private fun applyLightTheme(rootView: View, activity: Activity) {
        StatusBarUtils.setDarkStatusIcons(activity)
        rootView.findViewById<ImageView>(R.id.iv_web_back).setImageResource(CommunityR.drawable.ic_back_arrow)
        rootView.findViewById<ImageView>(R.id.iv_web_share).setImageResource(CommunityR.drawable.ic_share_black)
        rootView.findViewById<ImageView>(R.id.iv_web_top_right).setImageResource(CommunityR.drawable.ic_share_black)
        rootView.findViewById<TextView>(R.id.tv_web_title).setTextColor(
            ContextCompat.getColor(rootView.context, CommunityR.color.c_333333)
        )
    }

    fun applyHeadStyle(bean: WebJsParams.WebHeadStyle, rootView: View, activity: Activity) {
        rootView.findViewById<View>(R.id.il_web_toolbar).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(R.id.rl_web_top).visibility = View.GONE

        // A null style becomes an empty string and falls into the else branch, which hides the
        // toolbar. The match is case-sensitive, so "Dark" also hides it.
        when (NullSafeDefaults.orEmptyString(bean.style)) {
            "dark" -> {
                rootView.findViewById<View>(R.id.il_web_toolbar).visibility = View.VISIBLE
                applyDarkTheme(rootView, activity)
            }
            "light" -> {
                rootView.findViewById<View>(R.id.il_web_toolbar).visibility = View.VISIBLE
                applyLightTheme(rootView, activity)
            }
            else -> {
                rootView.findViewById<View>(R.id.il_web_toolbar).visibility = View.GONE
            }
        }

        // The back and title flags are ints where null or 0 hides the view and any other value
        // shows it.
        setVisibleByFlag(rootView.findViewById<View>(R.id.iv_web_back), NullSafeDefaults.orZeroInt(bean.tools.back))
        setVisibleByFlag(rootView.findViewById<View>(R.id.tv_web_title), NullSafeDefaults.orZeroInt(bean.tools.title))

        // This must run before initLeftView and initRightView, or views shown by an earlier call
        // would stay visible when the new style no longer asks for them. Because it runs after the
        // theme step, the themed share icons stay hidden unless a right button asks for them.
        hideTitleViews(rootView)

        initLeftView(rootView, bean)
        initRightView(rootView, bean)
    }

    /**
     * Each button is routed by type. An "image" button chooses share, share2 or ellipsis by its
     * text. A "style" button chooses one of three text views by styleJson.background: exactly
     * "linear-gradient", empty, or any other value, which is then parsed as a colour. Unknown
     * types and texts are skipped. When two buttons target the same view, the later one's text,
     * icon and click listener win.
     */
    private fun initRightView(rootView: View, bean: WebJsParams.WebHeadStyle?) {
        if (bean?.rightBtns.isNullOrEmpty()) {
            return
        }
        bean?.rightBtns?.forEach { btn ->
            when (btn.type) {
                "image" -> {
                    when (btn.text) {
                        "share" -> {
                            // The share icon is black here whatever theme was applied, and the tap
                            // sends this button's fnParam back to the page.
                            notifyRightClick(rootView.findViewById(R.id.my_web_view), rootView.findViewById(R.id.iv_web_share), btn.fnParam)
                            rootView.findViewById<ImageView>(R.id.iv_web_share).visibility = View.VISIBLE
                            rootView.findViewById<ImageView>(R.id.iv_web_share).setImageResource(CommunityR.drawable.ic_share_black)
                        }
                        "share2" -> {
                            notifyRightClick(rootView.findViewById(R.id.my_web_view), rootView.findViewById(R.id.iv_web_share), btn.fnParam)
                            rootView.findViewById<ImageView>(R.id.iv_web_share).setImageResource(CommunityR.mipmap.icon_bg_share)
                            rootView.findViewById<ImageView>(R.id.iv_web_share).visibility = View.VISIBLE
                        }
                        "ellipsis" -> {
                            notifyRightClick(rootView.findViewById(R.id.my_web_view), rootView.findViewById(R.id.iv_web_more), btn.fnParam)
                            rootView.findViewById<ImageView>(R.id.iv_web_more).visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                }
                "style" -> {
                    if ("linear-gradient" == btn.styleJson.background) {
                        // Color.parseColor throws on an unparseable string such as "#GG0000".
                        // Catching it keeps the visibility and text set before the failure, and
                        // the listener below is still attached because it sits outside the try.
                        try {
                            rootView.findViewById<TextView>(R.id.tv_publish).visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_publish).text = btn.text
                            if (!TextUtils.isEmpty(btn.styleJson.color)) {
                                rootView.findViewById<TextView>(R.id.tv_publish).setTextColor(Color.parseColor(btn.styleJson.color))
                            }
                        } catch (e: Exception) {}
                        // A tap sends the button's fnParam to the page's
                        // "onClickNavigationBarRight" handler. If no MyWebView is found under the
                        // root, the tap does nothing.
                        rootView.findViewById<TextView>(R.id.tv_publish).onClick {
                            rootView.findViewById<MyWebView>(R.id.my_web_view)?.callHandler("onClickNavigationBarRight", btn.fnParam, ToolbarRightClickLogger)
                        }
                    } else if (TextUtils.isEmpty(btn.styleJson.background)) {
                        try {
                            rootView.findViewById<TextView>(R.id.tv_web_right_button).visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_web_right_button).text = btn.text
                            if (!TextUtils.isEmpty(btn.styleJson.color)) {
                                rootView.findViewById<TextView>(R.id.tv_web_right_button).setTextColor(Color.parseColor(btn.styleJson.color))
                            }
                        } catch (e: Exception) {}
                        rootView.findViewById<TextView>(R.id.tv_web_right_button).onClick {
                            rootView.findViewById<MyWebView>(R.id.my_web_view)?.callHandler("onClickNavigationBarRight", btn.fnParam, ToolbarMenuLogger)
                        }
                    } else {
                        try {
                            rootView.findViewById<TextView>(R.id.tv_attend).visibility = View.VISIBLE
                            rootView.findViewById<RoundedImageView>(R.id.riv_attend_bg).visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_attend).text = btn.text
                            if (!TextUtils.isEmpty(btn.styleJson.color)) {
                                // This inner try confines a bad text colour to a log line, so the
                                // border and background below are still applied. A bad borderColor
                                // or background leaves the outer try silently and skips the steps
                                // after it.
                                try {
                                    rootView.findViewById<TextView>(R.id.tv_attend).setTextColor(Color.parseColor(btn.styleJson.color))
                                } catch (e: Exception) {
                                    LogUtils.d("tv_attend text colour not applied: ${e.message}")
                                }
                            }
                            if (!TextUtils.isEmpty(btn.styleJson.borderColor)) {
                                rootView.findViewById<RoundedImageView>(R.id.riv_attend_bg).setBorderColor(Color.parseColor(btn.styleJson.borderColor))
                            } else {
                                // With no borderColor given, a fully transparent border is set,
                                // which replaces any colour left from an earlier style.
                                rootView.findViewById<RoundedImageView>(R.id.riv_attend_bg).setBorderColor(Color.parseColor("#00000000"))
                            }
                            // The background string fills the rounded image as a solid
                            // ColorDrawable; for example, "#FF5500" gives an orange pill behind
                            // the text.
                            if (!TextUtils.isEmpty(btn.styleJson.background)) {
                                rootView.findViewById<RoundedImageView>(R.id.riv_attend_bg)
                                    .setImageDrawable(ColorDrawable(Color.parseColor(btn.styleJson.background)))
                            }
                        } catch (e: Exception) {}
                        rootView.findViewById<TextView>(R.id.tv_attend).onClick {
                            rootView.findViewById<MyWebView>(R.id.my_web_view)?.callHandler(
                                "onClickNavigationBarRight",
                                btn.fnParam,
                                ToolbarButtonLogger
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Left buttons are matched on their text. "back1" picks the white or dark arrow from the
     * style, overriding the theme's icon. "back2" sets a fixed icon. "userInfo" fills the avatar,
     * name and address from customJson. Other texts are ignored, and back-button visibility still
     * comes only from tools.back.
     */
    private fun initLeftView(rootView: View, bean: WebJsParams.WebHeadStyle?) {
        if (bean?.leftBtns.isNullOrEmpty()) {
            return
        }
        bean?.leftBtns?.forEach { btn ->
            when (btn.text) {
                "back1" -> {
                    // Only the exact string "dark" gives the white arrow; a null or any other
                    // style gives the dark arrow.
                    if ("dark" == bean?.style) {
                        rootView.findViewById<ImageView>(R.id.iv_web_back).setImageResource(CommunityR.mipmap.icon_white_back)
                    } else {
                        rootView.findViewById<ImageView>(R.id.iv_web_back).setImageResource(CommunityR.drawable.ic_back_arrow)
                    }
                }
                "back2" -> {
                    rootView.findViewById<ImageView>(R.id.iv_web_back).setImageResource(CommunityR.drawable.icon_bg_back)
                }
                "userInfo" -> {
                    // These three views were hidden by hideTitleViews, so they appear only when a
                    // "userInfo" entry is present.
                    rootView.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.civ_user_adv).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE

                    ImageLoader.getInstance().display(
                        btn.customJson.cover,
                        rootView.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.civ_user_adv)
                    )
                    rootView.findViewById<TextView>(R.id.tv_user_name).text = btn.customJson.title
                    rootView.findViewById<TextView>(R.id.tv_address).text = btn.customJson.desc
                    // Only the avatar takes taps, sending fnParam to "onClickNavigationBarLeft";
                    // the name and address are display-only.
                    rootView.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.civ_user_adv).onClick {
                        rootView.findViewById<MyWebView>(R.id.my_web_view)?.callHandler("onClickNavigationBarLeft", btn.fnParam, ToolbarClickLogger)
                    }
                }
            }
        }
    }

    /**
     * Resets every optional title and right-side view to GONE. The back button and title are left
     * alone, because applyHeadStyle sets them from flags.
     */
    private fun hideTitleViews(rootView: View) {
        rootView.findViewById<View>(R.id.civ_user_adv).visibility = View.GONE
        rootView.findViewById<View>(R.id.tv_user_name).visibility = View.GONE
        rootView.findViewById<View>(R.id.tv_address).visibility = View.GONE

        rootView.findViewById<View>(R.id.tv_web_right_button).visibility = View.GONE
        rootView.findViewById<View>(R.id.iv_web_more).visibility = View.GONE
        rootView.findViewById<View>(R.id.iv_web_share).visibility = View.GONE
        rootView.findViewById<View>(R.id.iv_web_top_right).visibility = View.GONE
        rootView.findViewById<View>(R.id.tv_attend).visibility = View.GONE
        rootView.findViewById<View>(R.id.riv_attend_bg).visibility = View.GONE
        rootView.findViewById<View>(R.id.tv_publish).visibility = View.GONE
    }

    private fun setVisibleByFlag(view: View, isShow: Int?) {
        // For example, null and 0 give GONE, while 1 or 2 give VISIBLE.
        view.visibility = if (NullSafeDefaults.orZeroInt(isShow) != 0) View.VISIBLE else View.GONE
    }

    fun measureToolbarHeight(rootView: View, needSet: Boolean): Int {
        // With needSet false it returns 0 and neither reads nor writes the cache.
        if (!needSet) {
            return 0
        }
        // A previously stored height is reused; otherwise the toolbar is measured once and the result stored
        val safeHeight = UserPrefs.safeHeight
        if (safeHeight != 0) {
            return safeHeight
        }

        // UNSPECIFIED specs let the layout report its preferred size, so this works even before
        // the toolbar has been laid out on screen.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        rootView.findViewById<ConstraintLayout>(R.id.cl_web_toolbar_layout).measure(widthMeasureSpec, heightMeasureSpec)

        // The pixel height is turned into dp before it is stored; for example, 168 px at density 3
        // gives 56. A measured 0 is stored too, but 0 counts as not cached, so the next call
        // measures again.
        return SizeUtils.px2dp(rootView.findViewById<ConstraintLayout>(R.id.cl_web_toolbar_layout).measuredHeight).also {
            UserPrefs.safeHeight = it
        }
    }

    /**
     * Logs that the page answered a right-button tap and ignores the data it returned.
     */
    object RightClickCallback : BridgeCallback {
        override fun handle(data: String) {
            LogUtils.d("lal-点击右上角按钮回调")
        }
    }

    /**
     * Only attaches the listener, so the bridge call happens on a tap and not now. With a null web
     * view the tap does nothing, and a later call on the same view replaces the earlier listener.
     */
    fun notifyRightClick(mWebView: BridgeWebView?, view: View, data: String) {
        view.onClick {
            mWebView?.callHandler("onClickNavigationBarRight", data, RightClickCallback)
        }
    }
}
