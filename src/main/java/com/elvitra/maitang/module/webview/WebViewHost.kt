/*
 * Contract a web view screen exposes to its helpers: photo picker callback, loading, error and
 * refresh state, root view and activity.
 */
package com.elvitra.maitang.module.webview

import com.syvara.core.app.base.BaseActivity
import com.syvara.core.photo.photopicker.OnPickerResultListener

interface WebViewHost {
    fun getPhotoPicker(): OnPickerResultListener
    fun isPageLoading(): Boolean
    fun isShowingError(): Boolean
    fun isRefreshing(): Boolean
    fun getView(): android.view.View
    fun getBaseActivity(): BaseActivity
}
