/*
 * Gives subclasses one creation order and one loading dialog. onCreate sets the subclass's layout
 * before the three hooks, so each hook can look up views; the hooks run in the order view, data,
 * listeners. At most one dialog is held at a time: showLoading dismisses any current one before
 * making the next, and hideLoading, dismissLoading and onDestroy each clear it.
 */
package com.syvara.core.app.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.syvara.core.dialog.LoadingDialog

/**
 * Sets the layout, then calls initView, initData and initListeners; owns the loading dialog.
 */
abstract class BaseActivity : AppCompatActivity() {
    protected val mContext: Context
        get() = this
    protected val appContext: Context
        get() = applicationContext

    private var loadingDialog: LoadingDialog? = null

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData(savedInstanceState)
        initListeners()
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initListeners() {}

    fun showLoading(msg: String?) {
        showLoading(msg, false)
    }

    fun showLoading(msg: String?, cancelable: Boolean) {
        // Dismissing first means a second call replaces the dialog instead of leaving an earlier
        // one open underneath.
        hideLoading()
        loadingDialog = LoadingDialog.Builder(this).setMessage(msg).setCancelable(cancelable).create()
        loadingDialog?.show()
    }

    fun updateLoadingText(msg: String) {
        // Does nothing when no dialog is shown.
        loadingDialog?.setMessage(msg)
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun dismissLoading() {
        hideLoading()
    }

    /**
     * Shows the loading dialog with the message, if any, while a request runs.
     */
    fun showToast(msg: String?) {
        showLoading(msg)
    }

    fun showKeyboard(view: EditText) {
        view.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun obtainFragmentManager(): FragmentManager = supportFragmentManager

    override fun onDestroy() {
        // Dismissed before the activity goes, so its dialog does not outlive it.
        hideLoading()
        super.onDestroy()
    }
}
