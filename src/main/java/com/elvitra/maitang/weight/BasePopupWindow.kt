/*
 * Base popup that inflates a layout, spans the screen width by default, animates with a
 * bottom-translate style and dims its host activity while open. Every show goes through
 * showAtGravity, which sets the activity window alpha to 0.5 with dim-behind. The dismiss listener
 * sets alpha back to 1 and clears the dim, so showing and dismissing stay paired.
 */
package com.elvitra.maitang.weight

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.syvara.community.R

abstract class BasePopupWindow(
    private val activity: Activity,
    layoutId: Int
) : PopupWindow() {

    private val inflater by lazy {
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    protected val layoutView by lazy {
        inflater.inflate(layoutId, null)
    }

    init {
        contentView = layoutView
        // contentWidth and shouldFocus are read here, during base construction and before any
        // subclass fields are set, so overrides must not depend on subclass state.
        width = contentWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.PopupBottomTranslate
        isFocusable = shouldFocus()
        isOutsideTouchable = shouldFocus()
        update()
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)
        setOnDismissListener { setWindowAlpha(activity, 1f) }
    }

    protected open val contentWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    protected open fun shouldFocus(): Boolean = true

    private fun showAtGravity(view: View?, gravity: Int) {
        setWindowAlpha(activity, 0.5f)
        showAtLocation(view, gravity, 0, 0)
    }

    fun showAtBottom(view: View) {
        showAtGravity(view, Gravity.BOTTOM)
    }

    fun showAtCenter(view: View) {
        showAtGravity(view, Gravity.CENTER)
    }

    private fun setWindowAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Reassigning the attributes is what applies the changed alpha and dim flag to the window.
        activity.window.attributes = lp
    }


    protected fun dismissIfAlive() {
        if (!activity.isDestroyed)
            dismiss()
    }
}
