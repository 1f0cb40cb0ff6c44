/*
 * Adds toolbar helpers on top of the activity base. initViews is a further hook that runs after
 * the base onCreate has set the layout and run initView, initData and initListeners.
 */
package com.syvara.core.app.base

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.syvara.core.R

/**
 * An activity whose layout holds a toolbar (id toolbar) with its title (tv_toolbar_title) and the
 * line under it (v_toolbar_line).
 */
abstract class BaseToolBarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    open fun initViews() {}

    fun initToolbar(toolbar: Toolbar, title: String?) {
        // Cleared so the action bar's own title does not appear beside the custom title view.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.findViewById<TextView>(R.id.tv_toolbar_title)?.text = title
    }

    fun initToolbar(context: Context, title: String?) {
        initToolbar(findViewById<Toolbar>(R.id.toolbar), title)
    }

    fun setTitleBold() {
        // The safe calls let layouts that lack these views skip the change.
        findViewById<TextView>(R.id.tv_toolbar_title)?.typeface = Typeface.DEFAULT_BOLD
    }

    fun hideToolbarLine() {
        findViewById<View>(R.id.v_toolbar_line)?.visibility = View.GONE
    }

    fun showContent() {
        findViewById<View>(android.R.id.content).visibility = View.VISIBLE
    }
}
