package com.elvitra.maitang.module.login.wmy.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvitra.maitang.data.bean.WMYLoginParam
import com.elvitra.maitang.util.UserPrefs

/**
 * The second login at Weimob (WMY). Weimob is a cloud service that can't be had here: this plain
 * stand-in hands out a ticket for the user at once and stores it where the shop pages read it.
 */
class WmyLoginViewModel : ViewModel() {

    /** The app ticket; null when the user has no key to log in with. */
    val liveData: MutableLiveData<String?> by lazy { MutableLiveData<String?>() }

    fun login(param: WMYLoginParam) {
        val ticket = param.openUserId?.takeIf { it.isNotEmpty() }?.let { "wmy-$it" }
        if (ticket != null) UserPrefs.wmyAppTicket = ticket
        liveData.value = ticket
    }
}
