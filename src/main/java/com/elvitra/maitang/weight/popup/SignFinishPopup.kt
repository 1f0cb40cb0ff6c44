/*
 * Popup shown after a sign-in that displays the points gained and the consecutive-day count from a
 * SingBean. It offers a button to the integral task page and a close icon. All view binding
 * happens in the getter of a Unit-typed property, which the init block reads once during
 * construction.
 */
package com.elvitra.maitang.weight.popup

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.SingBean
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.RoleHelper
import com.elvitra.maitang.weight.BasePopupWindow
import org.jetbrains.anko.sdk27.coroutines.onClick

class SignFinishPopup(activity: Activity,private val bean: SingBean) : BasePopupWindow(activity, com.syvara.community.R.layout.pop_sign_finish)  {
    /**
     * Reading this property runs its getter, which binds the views. It works despite coming before
     * the declaration because the property has no backing field to initialize. Any later read
     * would bind again.
     */
    init {
        this.inflater
    }

    private val inflater: Unit
        get() {
            val view = layoutView
            view.findViewById<TextView>(R.id.tv_sign_pop_p).text = "积分+"+bean.points
            // continueDay is used twice: as the format argument for the string resource and as the
            // text that highlightText colors with color_ff9900.
            view.findViewById<TextView>(R.id.tv_sign_pop_content).text = RoleHelper.highlightText(
                String.format(
                    view.resources.getString(com.syvara.community.R.string.sign_pop_content),
                    bean.continueDay
                ),
                view.resources.getColor(com.syvara.community.R.color.color_ff9900),
                bean.continueDay
            )
            // Navigation to the task URL happens before the popup is dismissed.
            view.findViewById<TextView>(R.id.tv_sign_finish_btn).onClick {
                AppNavigator.handleUrl(ApiUrls.getIntegralTaskUrl())
                dismissIfAlive()
            }
            view.findViewById<ImageView>(R.id.iv_sign_pop_close).onClick {
                dismissIfAlive()
            }
        }
}
