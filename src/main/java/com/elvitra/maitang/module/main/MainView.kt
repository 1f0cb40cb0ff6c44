/*
 * Contract that the main-screen host fulfils for MainManager and its handles: the hosting
 * activity, its bottom tab bar, loading-view control, fragment switching, video upload and consent
 * reporting.
 */
package com.elvitra.maitang.module.main

import com.syvara.core.weight.BottomTabView
import com.elvitra.maitang.base.FragmentHost

interface MainView {
    fun uploadVideoFiles(files:List<String>)
    fun getTabSelectListener(): BottomTabView.OnTabItemSelectListener
    val activity: MainActivity
    fun showLoading(info:String)
    fun switchFragment(targetIndex: Int, iFragment: FragmentHost)
    fun hideLoading()
    fun reportAgreementConsent()
    fun updateLoadingText(info:String)
    val bottomTabView:BottomTabView
}
