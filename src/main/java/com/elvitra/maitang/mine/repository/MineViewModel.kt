/*
 * Builds request parameters for the profile screen and hands them to MineRepository, together with
 * a LiveData that the repository writes its result into. Loads whose results the UI needs write to
 * long-lived LiveData fields, which are exposed as public properties or through getters. The
 * fire-and-forget reports (clock, agreement, open app, tab views, browse records) pass a new
 * MutableLiveData that nothing here keeps, so no observer ever sees their outcome. Parameter
 * values come from call arguments, UserPrefs read at call time, and fixed strings.
 */
package com.elvitra.maitang.mine.repository

import androidx.lifecycle.MutableLiveData
import com.syvara.core.config.LibraryConfig
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.syvara.core.utils.AppUtils
import com.google.gson.Gson
import com.elvitra.maitang.data.bean.LiveCountBean
import com.elvitra.maitang.data.bean.LiveParams
import com.elvitra.maitang.data.bean.Message
import com.elvitra.maitang.data.bean.MineMenu
import com.elvitra.maitang.data.bean.ScanUrlBean
import com.elvitra.maitang.data.bean.SingBean
import com.elvitra.maitang.data.bean.UpDateBean
import com.elvitra.maitang.data.bean.UserInfoBean
import com.elvitra.maitang.util.UserPrefs
import okhttp3.MediaType
import okhttp3.RequestBody

class MineViewModel(private val myRepository: MineRepository) : BaseViewModel<MineRepository>() {
    /**
     * Every field is created lazily on first access, whether that access comes from an observer or
     * a load method, and the same instance is then reused. Observers and loads therefore always
     * share one LiveData.
     */
    val userInfoLiveData: MutableLiveData<UserInfoBean> by lazy { MutableLiveData<UserInfoBean>() }
    /**
     * Only reportRegister writes here, so this is the one report whose response can be observed,
     * via getRegisterData.
     */
    private val registerLivaData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    /**
     * Filled by loadLiveCount when its type is exactly "good". Any other type goes to
     * shareCountLiveData.
     */
    private val likeCountLiveData: MutableLiveData<LiveCountBean> by lazy { MutableLiveData<LiveCountBean>() }
    private val shareCountLiveData: MutableLiveData<LiveCountBean> by lazy { MutableLiveData<LiveCountBean>() }
    private val updateLiveData: MutableLiveData<UpDateBean> by lazy { MutableLiveData<UpDateBean>() }
    private val messageNoticeLiveData: MutableLiveData<Message.MessageNoticeBean> by lazy { MutableLiveData<Message.MessageNoticeBean>() }
    private val scanUrlLiveData: MutableLiveData<ScanUrlBean> by lazy { MutableLiveData<ScanUrlBean>() }
    val mineMenuLivaData: MutableLiveData<MineMenu> by lazy { MutableLiveData<MineMenu>() }
    val mineSignLivaData: MutableLiveData<SingBean> by lazy { MutableLiveData<SingBean>() }
    /**
     * Written by loadMineSignDay.
     */
    val mineSignDayLivaData: MutableLiveData<SingBean> by lazy { MutableLiveData<SingBean>() }

    fun getLikeCountData(): MutableLiveData<LiveCountBean> {
        return likeCountLiveData
    }
    fun getShareCountData(): MutableLiveData<LiveCountBean> {
        return shareCountLiveData
    }
    fun getRegisterData(): MutableLiveData<Any> {
        return registerLivaData
    }

    fun getUpdateData(): MutableLiveData<UpDateBean> {
        return updateLiveData
    }

    fun getMessageNoticeData(): MutableLiveData<Message.MessageNoticeBean> {
        return messageNoticeLiveData
    }
    fun getScanUrlData(): MutableLiveData<ScanUrlBean> {
        return scanUrlLiveData
    }

    /**
     * 上报访问打卡页面数据
     */
    fun reportClockPageView(taskId: String) {
        val map = LinkedHashMap<String, String>()
        map["targetKey"] = taskId
        map["targetType"] = "clock"
        map["operateType"] = "pageView"
        // The fresh LiveData only gives the repository somewhere to post. No reference survives
        // this call, so success or failure is not visible to any observer.
        myRepository.uploadForm(map, MutableLiveData<Any>())
    }

    /**
     * 上报打卡数据
     */
    fun reportClockTransSend(taskId: String) {
        val map = LinkedHashMap<String, String>()
        map["targetKey"] = taskId
        map["targetType"] = "clock"
        map["operateType"] = "transSend"
        myRepository.uploadForm(map, MutableLiveData<Any>())
    }

    /**
     * 上报同意用户协议
     */
    fun reportAgreementConsent() {
        val map = LinkedHashMap<String, String>()
        map["operateType"] = "consentAgreement"
        map["targetType"] = "agreement"
        map["targetKey"] = "agreement"
        // UserPrefs values are read when this method runs, so they must already be set by then.
        map["communityKey"] = UserPrefs.communityId
        map["logDesc"] = UserPrefs.customerKey
        myRepository.uploadForm(map, MutableLiveData<Any>())
    }

    /**
     * 上传日志
     */
    private fun uploadForm(map: Map<String, Any>, liveData: MutableLiveData<Any>) {
        myRepository.uploadForm(map, liveData)
    }

    /**
     * 上传浏览记录
     */
    fun uploadLiveParams(list: List<LiveParams>) {
        // Wraps the list under one key, so a single item serialises as {"list":[{...}]}. An empty
        // list still sends {"list":[]}.
        val jsonString = Gson().toJson(mapOf("list" to list))
        // The utf-8 charset in the media type is what OkHttp uses to encode the JSON string into
        // bytes.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        myRepository.uploadRequestBody(requestBody, MutableLiveData<Any>())
    }

    /**
     * 加载点赞或分享数据
     */
    fun loadLiveCount(key: String, type: String) {
        // This is an exact, case-sensitive match. For example, "good" selects the like counts,
        // while "Good", "share" or any unknown value all land in the share counts.
        val liveData=if (type=="good") likeCountLiveData else shareCountLiveData
        myRepository.loadLiveCount(key, type, liveData)
    }

    /**
     * 上传浏览记录
     */
    fun postBean(bean: LiveParams) {
        myRepository.postBean(bean, MutableLiveData<Any>())
    }

    /**
     * 上报注册记录
     */
    fun reportRegister() {
        val map = LinkedHashMap<String, String>()
        map["communityKey"] = UserPrefs.communityId
        map["targetType"] = "register"
        map["operateType"] = "register"
        map["behavior_desc"] = "app"
        // Passing the field instead of a throwaway LiveData is what lets getRegisterData observers
        // receive the result.
        uploadForm(map, registerLivaData)
    }

    /**
     * 上报打开app记录
     */
    fun reportOpenApp(uuid: String) {
        val map = LinkedHashMap<String, String>()
        map["targetKey"] = uuid
        map["logDesc"] = UserPrefs.customerKey
        map["targetType"] = "open_app"
        map["operateType"] = "open_app"
        uploadForm(map, MutableLiveData<Any>())
    }

    /**
     * 版本更新
     */
    fun checkUpdate() {
        val build = LibraryConfig.getInstance()
        val map = linkedMapOf<String, Any>()
        // This needs LibraryConfig to already hold a context. With version code 42 the request is
        // {"version": 42, "versionType": 1}.
        val versionCode = AppUtils.getVersionCode(build.getContext())
        map["version"] = versionCode
        map["versionType"] = 1
        myRepository.checkUpdate(map, updateLiveData)
    }

    /**
     * 获取消息通知
     */
    fun loadMessageNotices() {
        val params = linkedMapOf<String, Any>()
        // The business key is taken from UserPrefs.street, not from communityId as in the other
        // reports.
        params["bizKey"] = UserPrefs.street
        params["customerKey"] = UserPrefs.customerKey
        params["bizType"] = "community"
        params["queryEffect"] = true
        // This fetches only the first page of at most 100 notices, so any notices beyond 100 are
        // not loaded by this call.
        params["currentPage"] = 1
        params["pageSize"] = 100
        myRepository.loadNotices(params, messageNoticeLiveData)
    }

    /**
     * 浏览记录
     */
    fun reportTabView(tabName: String) {
        val createViewRecordMap = createViewRecordMap(tabName)
        uploadForm(createViewRecordMap, MutableLiveData<Any>())
    }


    /**
     * Returns a LinkedHashMap so the keys keep insertion order. UserPrefs.customerKey is read anew
     * on each call.
     */
    private fun createViewRecordMap(tabName: String): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["targetKey"] = tabName
        map["targetType"] = "pageRouter"
        map["operateType"] = "pageView"
        map["logDesc"] = UserPrefs.customerKey
        return map
    }

    /**
     * 解析二维码url
     */
    fun scanUrl(url: String) {
        val params = linkedMapOf<String, String>()
        params["url"] = url
        myRepository.scanUrl(params, scanUrlLiveData)
    }

    /**
     * 加载我的菜单
     */
    fun loadMineMenu() {
        val params = linkedMapOf<String, Any>()
        params["code"] = "myself_other"
        myRepository.loadMineMenu(params, mineMenuLivaData)
    }

    /**
     * 加载我的签到日历
     */
    fun loadMineSignDay() {
        // No parameters are sent. The sign-in calendar result goes to mineSignDayLivaData.
        myRepository.loadSign(mineSignDayLivaData)
    }

    /**
     * 加载用户info
     */
    fun loadUserInfo() {
        val params = linkedMapOf<String, Any>()
        // Each true flag asks the server to include the named extra section in the user info
        // written to userInfoLiveData.
        params["queryCollectionNum"] = true
        params["queryIdentityList"] = true
        params["queryMemberAddress"] = true
        params["queryReceiveAddress"] = true
        params["queryRoleList"] = true
        params["queryFansNum"] = true
        params["queryAttentionNum"] = true
        myRepository.loadUserInfo(params, userInfoLiveData)
    }
}
