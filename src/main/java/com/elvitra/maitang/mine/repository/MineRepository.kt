package com.elvitra.maitang.mine.repository

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.LiveCountBean
import com.elvitra.maitang.data.bean.Message
import com.elvitra.maitang.data.bean.MineMenu
import com.elvitra.maitang.data.bean.ScanUrlBean
import com.elvitra.maitang.data.bean.SingBean
import com.elvitra.maitang.data.bean.UpDateBean
import com.elvitra.maitang.data.bean.UserInfoBean
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import okhttp3.RequestBody

class MineRepository : BaseRepository() {
    /**
     * Beyond filling liveData, the result is also saved to UserPrefs via UserInfoSaveCallback.
     */
    fun loadUserInfo(map: Map<String, Any?>, liveData: MutableLiveData<UserInfoBean>) =
        requestData(service.filterUserDetails(map), liveData, UserInfoSaveCallback())

    fun loadLiveCount(key: String, type: String, liveData: MutableLiveData<LiveCountBean>) =
        requestData(service.countOperateLogs(key, type), liveData)

    fun uploadForm(map: Map<String, Any>, liveData: MutableLiveData<Any>) = request(service.createBehaviorLog(map), liveData)
    fun uploadRequestBody(map: RequestBody, liveData: MutableLiveData<Any>) = request(service.batchCreateOperateLogs(map), liveData)
    fun postBean(bean: Any, liveData: MutableLiveData<Any>) = request(service.createOperateLog(bean), liveData)
    fun checkUpdate(version: Map<String, Any>, liveData: MutableLiveData<UpDateBean>) =
        requestData(service.validateVersion(version), liveData)

    fun loadNotices(
        map: Map<String, Any>,
        liveData: MutableLiveData<Message.MessageNoticeBean>
    ) = requestData(service.listMessageNotices(map), liveData)

    fun scanUrl(map: Map<String, Any>, liveData: MutableLiveData<ScanUrlBean>) =
        requestData(service.handleScanCodeConfig(map), liveData)

    fun loadMineMenu(map: Map<String, Any>, liveData: MutableLiveData<MineMenu>) =
        requestData(service.listMenuByCode(map), liveData)

    fun loadSign(liveData: MutableLiveData<SingBean>) = requestData(service.querySignIn(), liveData)

    companion object {
        // Volatile so a thread skipping the lock sees the fully built instance.
        @Volatile
        private var instance: MineRepository? = null

        fun getInstance(): MineRepository {
            var temp = instance
            if (temp == null) {
                synchronized(this) {
                    // Re-read under the lock so only the first waiting thread creates the
                    // repository.
                    temp = instance
                    if (temp == null) {
                        temp = MineRepository()
                        instance = temp
                    }
                }
            }
            return temp!!
        }
    }

    /**
     * Persists the user's basic details whenever user info loads.
     */
    class UserInfoSaveCallback : BaseRepository.ResultCallback<UserInfoBean> {
        override fun onResult(bean: UserInfoBean?) {
            // 保存用户信息
            bean?.apply {
                // Null fields are replaced with empty text, false or zero, so UserPrefs never
                // receives null.
                UserPrefs.saveUserBasics(
                    NullSafeDefaults.instance.orEmptyString(key),
                    NullSafeDefaults.instance.orEmptyString(avatarUrl),
                    NullSafeDefaults.instance.orEmptyString(nickname),
                    NullSafeDefaults.instance.orEmptyString(phone),
                    NullSafeDefaults.instance.orFalse(isValidate),
                    NullSafeDefaults.instance.orZeroFloat(pointsShopMall).toInt()
                )
            }
        }
    }
}
