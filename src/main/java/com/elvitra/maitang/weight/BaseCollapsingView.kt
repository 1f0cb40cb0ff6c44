/*
 * Provides a base vertical layout whose collapsing toolbar area reports app bar state changes as a
 * dark/light flag. The shared layout is inflated into the view on first use, during init. Each
 * offset change that yields a new state is passed both to an outside DarkModeListener and to the
 * abstract onStateChanged of the subclass. A head view can be placed into the collapsing area by
 * subclasses.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.syvara.core.utils.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.elvitra.maitang.R
import com.elvitra.maitang.weight.utils.AppBarStateChangeListener

abstract class BaseCollapsingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var collapsingListener: DarkModeListener? = null

    /**
     * Inflating with this as root attaches the layout as the first child; the first read happens
     * inside init through bindAppBarListener.
     */
    private val mLayout: View by lazy {
        LayoutInflater.from(context).inflate(com.syvara.community.R.layout.collapsing_view_layout,this)
    }

    init {
        bindAppBarListener()
        // Keeps the collapsed toolbar at least as tall as the status bar, so collapsed content is
        // not drawn under it.
        setMinHeight(ScreenUtils.getStatusBarHeight(context))
    }

    fun setMinHeight(viewMin:Int) {
        mLayout.findViewById<CollapsingToolbarLayout>(R.id.ctb_collapsing).minimumHeight = viewMin
    }

    protected fun setHead(headView:View){
        mLayout.findViewById<FrameLayout>(R.id.fl_head).run {
            removeAllViews()
            addView(headView)
        }
    }

    fun setCollapsingListener(listener: DarkModeListener){
        this.collapsingListener = listener
    }

    private fun bindAppBarListener(){
        mLayout.findViewById<AppBarLayout>(R.id.abl_collapsing).addOnOffsetChangedListener(object : AppBarStateChangeListener(){
            override fun onAppBarStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Without an outside listener nothing is forwarded, so the subclass's
                // onStateChanged is not called either until setCollapsingListener has been called.
                collapsingListener?.let {
                    when(state){
                        State.EXPANDED -> {
                            it.onStateChanged(true)
                            onStateChanged(true)
                        }
                        // HELFEXPANDED is treated like EXPANDED and reports dark as true.
                        State.HELFEXPANDED -> {
                            it.onStateChanged(true)
                            onStateChanged(true)
                        }
                        State.COLLAPSED -> {
                            it.onStateChanged(false)
                            onStateChanged(false)
                        }
                        else -> {
                            it.onStateChanged(false)
                            onStateChanged(false)
                        }
                    }
                }
            }
        })
    }

    interface DarkModeListener{

        fun onStateChanged(isDark:Boolean)

    }

    abstract fun onStateChanged(isDark:Boolean)
}
