/*
 * Exposes user-settings actions to the UI. Each call hands one of four lazily created LiveData
 * holders to the matching UserSetRepository method, and screens observe that holder for the
 * outcome.
 */
package com.elvitra.maitang.module.user.set.model

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.SetInfoBean

class SetViewModel(private val setRepository: UserSetRepository) : BaseViewModel<UserSetRepository>() {

    /**
     * The same holder is passed on every logout call, so one observer covers repeated attempts.
     */
    val resultLiveData by lazy { MutableLiveData<Any>() }
    val getMemberInfoResultLiveData by lazy { MutableLiveData<SetInfoBean>() }

    val unbindWeChatLiveData by lazy { MutableLiveData<Any>() }
    val bindWeChatLiveData by lazy { MutableLiveData<Any>() }

    fun logout() {
        setRepository.logout(resultLiveData)
    }

    fun loadMemberInfo(){
        setRepository.fetchUserInfo(getMemberInfoResultLiveData)
    }

    fun bindWeChat(wxCode:String){
        setRepository.bindWechat(wxCode,bindWeChatLiveData)
    }

    fun unbindWeChat(){
        setRepository.unbindWechat(unbindWeChatLiveData)
    }

}
