/*
 * Calls member-account endpoints on the service inherited from BaseRepository, and each method
 * passes the response to the caller's LiveData. Logout also clears the stored session in its
 * result callback.
 */
package com.elvitra.maitang.module.user.set.model

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.SetInfoBean
import com.elvitra.maitang.util.UserPrefs

class UserSetRepository : BaseRepository() {

    companion object {

        @Volatile
        private var instance: UserSetRepository? = null

        /**
         * Double-checked locking: the volatile field is read without a lock, then read again
         * inside synchronized, so concurrent first calls create only one instance.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: UserSetRepository().also {
                instance = it
            }
        }

    }

    //获取用户信息
     fun fetchUserInfo(liveData: MutableLiveData<SetInfoBean>) {
        // Keyed by the user key currently held in UserPrefs.
        requestData(service.queryMemberInfo(UserPrefs.userKey), liveData)
    }


    //微信授权登录
    fun bindWechat(wxCode :String, liveData: MutableLiveData<Any>) {
        val map = mapOf<String,String>("wxAppid" to "YOUR_WX_APP_ID","wxCode" to wxCode)
        request(service.bindWechatMember(map
        ), liveData)
    }

    //退出登录
    fun logout(liveData: MutableLiveData<Any>){
        requestWithCallback(service.logout(), liveData,object :BaseRepository.ResultCallback<Any>{
            override fun onResult(bean: Any?) {
                // Runs only when requestWithCallback delivers a result, after the logout request
                // has been issued.
                UserPrefs.clearSession()
            }

        })
    }


    //获取基础设置
    fun unbindWechat(liveData: MutableLiveData<Any>) {
        request(service.unbindWechat(), liveData)
    }

}
