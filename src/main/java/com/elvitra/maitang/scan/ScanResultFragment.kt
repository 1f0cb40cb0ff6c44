/*
 * Takes a scanned URL from the fragment arguments, asks MineViewModel to resolve it, and closes
 * the host activity once an answer arrives. initView registers the observer before calling
 * scanUrl, so the result of that request reaches it. A null result or an empty url finishes the
 * screen at once. Otherwise AppNavigator.handleUrl receives the url, and then the screen finishes.
 */
package com.elvitra.maitang.scan

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseFragment
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.util.AppNavigator

class ScanResultFragment : BaseFragment() {

    private val myViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory())[MineViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.layout_empty_net

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // A missing arguments bundle and a missing "scanUrl" entry both yield an empty string
        // here.
        val scannedUrl = arguments?.getString("scanUrl", "").orEmpty()
        finishIfUrlEmpty(scannedUrl)
        observeScanUrl()
        loadScanResult(scannedUrl)
    }

    private fun finishIfUrlEmpty(url: String) {
        if (TextUtils.isEmpty(url)) {
            finishScreen()
            return
        }
    }

    private fun observeScanUrl() {
        myViewModel.getScanUrlData().observe(this, Observer {
            if (it == null) {
                finishScreen()
                return@Observer
            }
            if (TextUtils.isEmpty(it.url)) {
                finishScreen()
                return@Observer
            }
            AppNavigator.handleUrl(it.url.orEmpty())
            finishScreen()
        })
    }

    private fun loadScanResult(url: String) {
        myViewModel.scanUrl(url)
    }

    private fun finishScreen() {
        mActivity.finish()
    }
}
