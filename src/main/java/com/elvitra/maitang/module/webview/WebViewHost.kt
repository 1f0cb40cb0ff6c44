package com.elvitra.maitang.module.webview

import com.syvara.core.app.base.BaseActivity
import com.syvara.core.photo.photopicker.PhotoPicker

/**
 * Lets web clients query the hosting screen's loading, error and refresh state and reach its
 * views.
 */
interface WebViewHost {
    fun getPhotoPicker(): PhotoPicker?
    fun isPageLoading(): Boolean
    fun isShowingError(): Boolean
    fun isRefreshing(): Boolean
    fun getView(): android.view.View?
    fun getBaseActivity(): BaseActivity?
}
