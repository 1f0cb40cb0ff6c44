/*
 * Declares the app's HTTP endpoints for Retrofit, which builds each request from the method's
 * annotations. @Body values (a map, a String, a RequestBody or Any) become the request body,
 * @Query values go into the query string, and @Path fills the URL template. Through Retrofit's
 * RxJava adapter, each call returns a Flowable that sends the request only when subscribed and
 * emits one decoded result. Apart from getSmallCssJson and getUserSecurity, every result is a
 * BaseResponse with the payload bean as its type argument. Paths without a leading slash resolve
 * under the configured base URL.
 */
package com.elvitra.maitang.api

import com.syvara.core.app.net.base.BaseResponse
import com.elvitra.maitang.data.bean.Banner
import com.elvitra.maitang.data.bean.Category
import com.elvitra.maitang.data.bean.Commodity
import com.elvitra.maitang.data.bean.Community
import com.elvitra.maitang.data.bean.DictsBean
import com.elvitra.maitang.data.bean.ExitStrip
import com.elvitra.maitang.data.bean.FileData
import com.elvitra.maitang.data.bean.LiveCountBean
import com.elvitra.maitang.data.bean.LiveStartBean
import com.elvitra.maitang.data.bean.LiveStatusBean
import com.elvitra.maitang.data.bean.Message
import com.elvitra.maitang.data.bean.MineMenu
import com.elvitra.maitang.data.bean.QuickDataBean
import com.elvitra.maitang.data.bean.RunningBean
import com.elvitra.maitang.data.bean.ScanUrlBean
import com.elvitra.maitang.data.bean.ServiceGoods
import com.elvitra.maitang.data.bean.SetInfoBean
import com.elvitra.maitang.data.bean.SingBean
import com.elvitra.maitang.data.bean.SplashCoverList
import com.elvitra.maitang.data.bean.Square
import com.elvitra.maitang.data.bean.StreetResponse
import com.elvitra.maitang.data.bean.StyleBean
import com.elvitra.maitang.data.bean.TaskMapDetail
import com.elvitra.maitang.data.bean.TraceResponse
import com.elvitra.maitang.data.bean.UpDateBean
import com.elvitra.maitang.data.bean.Upload
import com.elvitra.maitang.data.bean.UserDataBean
import com.elvitra.maitang.data.bean.UserInfoBean
import com.elvitra.maitang.data.bean.Visitor
import com.elvitra.maitang.data.bean.home.LifeBean
import com.elvitra.maitang.data.bean.home.Menu
import com.elvitra.maitang.data.bean.home.MenuBean
import com.elvitra.maitang.data.bean.login.Customer
import com.elvitra.maitang.data.bean.square.Fair
import com.elvitra.maitang.data.bean.square.SquareTab

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * description : 数据接口api
 */
@JvmSuppressWildcards // Retrofit refuses the wildcards Kotlin puts on Map<String, Any?> parameters
interface ApiService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of under the
     * base URL's path. The static JSON file is decoded straight into StyleBean, with no
     * BaseResponse envelope around it.
     */
    @GET("/static/cssJson/smallCssJson.json")
    fun getSmallCssJson(
    ): Flowable<StyleBean>//小程序样式json

    /**
     * 校验用户信息
     */
    @POST("v1/user/validate")
    fun validateUser(
        @Body params: Map<String, Any?>?
    ): Flowable<BaseResponse<Any>>

    /**
     * Wrapping the body in Response also gives subscribers the HTTP status code and headers. With
     * Retrofit's RxJava adapter, a non-2xx status is then emitted as an ordinary Response rather
     * than an error, and only transport or conversion failures reach onError. Check isSuccessful
     * before reading body(), which is null for error statuses.
     */
    @GET("v1/frameworks/systems/user/security")
    fun getUserSecurity(
    ): Flowable<Response<BaseResponse<String>>>

    /**
     * 微信登录
     */
    @POST("v1/frameworks/systems/user/login/wechat")
    fun loginWechat(@Body body: String?): Flowable<BaseResponse<UserDataBean>>

    /**
     * 微信绑定手机号
     */
    @POST("v1/frameworks/systems/user/wechat/phone/bind")
    fun bindWechatPhone(@Body body: String?): Flowable<BaseResponse<UserDataBean>>

    /**
     * 注册
     */
    @POST("v1/frameworks/systems/user/app/register")
    fun registerAppUser(@Body body: String?): Flowable<BaseResponse<UserDataBean>>

    /**
     * 发送验证码
     */
    @POST("v1/frameworks/systems/user/send/verification/code")
    fun sendVerificationCode(@Body body: String?): Flowable<BaseResponse<Any>>

    /**
     * 重置密码
     */
    @POST("v1/frameworks/systems/user/password/reset")
    fun resetPassword(@Body body: String?): Flowable<BaseResponse<Any>>

    /**
     * 上传图片
     */
    @POST("v1/frameworks/photos/upload")
    fun uploadPhoto(@Body body: RequestBody?): Flowable<BaseResponse<Upload.UploadBean>>

    /**
     * 上传图片(多张)
     */
    @POST("v1/frameworks/photos/uploads")
    fun uploadPhotos(@Body body: RequestBody?): Flowable<BaseResponse<Upload.UploadBean>>

    /**
     * 广场标签
     */
    @POST("v1/pub/tag/listTopicTag")
    fun listTopicTags(@Body params: Map<String, Any>): Flowable<BaseResponse<SquareTab>>

    /**
     * 广场分类
     */
    @POST("v1/pub/category/list")
    fun listCategories(@Body params: Map<String, Any>): Flowable<BaseResponse<SquareTab>>

    /**
     * 广场分类（选择类别）
     */
    @POST("v1/pub/category/list")
    fun listCategoryOptions(@Body params: Map<String, Any>): Flowable<BaseResponse<Category.CategoryBean>>

    /**
     * 广场话题
     */
    @POST("v1/topic/list")
    fun listTopics(@Body params: Map<String, Any>): Flowable<BaseResponse<Square>>


    /**
     * 闲置集市
     */
    @POST("v1/idle/list")
    fun listIdleFairs(@Body params: Map<String, Any>): Flowable<BaseResponse<Fair>>

    /**
     * 获取小区列表
     */
    @POST("v1/community/list")
    fun listCommunities(@Body params:Map<String,Any>): Flowable<BaseResponse<Community.CommunityBean>>

    /**
     * 获取街道列表
     */
    @POST("v1/street/management/list")
    fun listStreetManagement(@Body params: Map<String, Any?>?): Flowable<BaseResponse<StreetResponse>>

    /**
     * 查询会员信息
     */
    @GET("v1/member/info/queryByUserId")
    fun queryMemberInfo(@Query("userId") userId: String?): Flowable<BaseResponse<SetInfoBean>>

    /**
     * 字典列表
     */
    @POST("v1/dicts/list")
    fun listDicts(@Body params: Map<String,Any?>): Flowable<BaseResponse<DictsBean>>


    /**
     * 消息列表
     */
    @POST("v1/message/session/list")
    fun listMessageSessions(): Flowable<BaseResponse<Message.MessageBean>>

    /**
     * 根据街道获取菜单
     */
    @POST("v1/pub/menu/listByStreet")
    fun listMenuByStreet(@Body params: Map<String,Any?>): Flowable<BaseResponse<MenuBean>>

    /**
     * 绑定微信
     */
    @POST("v1/member/info/bindWechat")
    fun bindWechatMember(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 解除绑定
     */
    @GET("v1/member/info/unBindWechat")
    fun unbindWechat(
    ): Flowable<BaseResponse<Any>>
    /**
     * 签到信息
     */
    @GET("v1/platform/task/querySignIn")
    fun querySignIn(): Flowable<BaseResponse<SingBean>>

    /**
     * 处理菜单
     */
    @POST("v1/pub/menu/handle")
    fun handleMenu(@Body params: Map<String,Any?>): Flowable<BaseResponse<Menu>>


    /**
     * 扫码配置处理
     */
    @POST("v1/scan/code/config/handle")
    fun handleScanCodeConfig(@Body params: Map<String,Any?>): Flowable<BaseResponse<ScanUrlBean>>

    /**
     * 获取直播室详情
     */
    @GET("v1/live/room/queryByActivityKey")
    fun queryLiveRoomByActivity(@Query("activityPrimaryKey") activityPrimaryKey:String): Flowable<BaseResponse<LiveStatusBean>>

    /**
     * 查询直播室观看人数
     */
    @GET("v1/operateLog/log/countNum")
    fun countOperateLogs(
        @Query("targetKey")targetKey: String,
        @Query("operateType") operateType: String?
    ): Flowable<BaseResponse<LiveCountBean>>

    /**
     * 创建行为日志
     */
    @POST("v1/behavior/log/createOperate")
    fun createOperateLog(
        @Body body: Any?
    ): Flowable<BaseResponse<Any>>

    /**
     * 创建行为日志
     */
    @POST("v1/behavior/log/createOperate")
    fun createBehaviorLog(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 创建行为日志
     */
    @POST("v1/behavior/log/createOperate")
    fun reportBehaviorLog(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 商品列表
     */
    @POST("v1/pub/menu/listCommodity")
    fun listCommodityGoods(@Body params: Map<String,Any?>): Flowable<BaseResponse<ServiceGoods>>

    /**
     * 维修类别
     */
    @POST("v1/commodity/category/list")
    fun listCommodityTypes(@Body params: Map<String,Any?>): Flowable<BaseResponse<Commodity.CommodityTypeBean>>

    /**
     * 维修列表
     */
    @POST("v1/commodity/list")
    fun listCommodities(@Body params: Map<String,Any?>): Flowable<BaseResponse<Commodity.CommodityBean>>


    /**
     * 开始直播
     */
    @GET("v1/live/room/startLive")
    fun startLiveRoom(@Query("primaryKey") primaryKey:String): Flowable<BaseResponse<LiveStartBean>>

    /**
     * 结束直播
     */
    @GET("v1/live/room/endLive")
    fun endLiveRoom(@Query("liveRecordKey") liveRecordKey:String): Flowable<BaseResponse<Any>>

    /**
     * 创建用户任务
     */
    @POST("v1/points/task/user/create")
    fun createUserTask(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 创建任务
     */
    @POST("v1/task/user")
    fun createRunningTask(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 结束任务
     */
    @POST("v1/task/user/end")
    fun endUserTask(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 创建任务轨迹
     */
    @POST("v1/task/user/trail")
    fun createRunningTrail(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 获取轨迹数据
     */
    @GET("v1/task/user/queryByTaskId")
    fun queryRunningTask(@Query("taskId") taskId:  String?): Flowable<BaseResponse<RunningBean>>

    /**
     * 消息已读
     */
    @GET("v1/message/read")
    fun markMessageRead(): Flowable<BaseResponse<Any>>

    /**
     * 用户信息过滤
     */
    @POST("v1/user/detailFilter")
    fun filterUserDetails(@Body params: Map<String,Any?>): Flowable<BaseResponse<UserInfoBean>>

    /**
     * Quick phrase list: the map's entries become the posted body. The phrases come back as
     * QuickDataBean inside BaseResponse, even though the return type is written on its own line.
     */
    @POST("v1/quick/phrase/list")
    fun listQuickPhrases(@Body params: Map<String,Any?>)
            :Flowable<BaseResponse<QuickDataBean>>

    /**
     * 根据编码获取菜单
     */
    @POST("v1/pub/menu/listByCode")
    fun listMenuByCode(@Body params: Map<String,Any?>)
            :Flowable<BaseResponse<MineMenu>>

    /**
     *退场凭证详情
     */
    @GET("v1/exit/certificate/detail/")
    fun queryExitCertificateDetail(@Query("primaryKey") primaryKey:  String?): Flowable<BaseResponse<ExitStrip.ExitStripInfoBean>>

    /**
     * 访客记录
     */
    @GET("v1/visitor/record/{orderPrimaryKey}")
    fun getVisitorRecord(@Path("orderPrimaryKey") orderPrimaryKey: String?): Flowable<BaseResponse<Visitor.VisitorInfo>>

    /**
     * 查询任务详情
     */
    @GET("v1/points/task/detail")
    fun queryTaskDetail(@Query("primaryKey") primaryKey: String?): Flowable<BaseResponse<TaskMapDetail>>

    /**
     * 开始任务
     */
    @GET("v1/points/task/user/start")
    fun startUserTask(@Query("primaryKey") primaryKey: String?): Flowable<BaseResponse<Any>>

    /**
     * 取消任务
     */
    @GET("v1/points/task/user/cancel")
    fun cancelUserTask(@Query("primaryKey") primaryKey: String?): Flowable<BaseResponse<Any>>

    /**
     * 完成任务
     */
    @GET("v1/points/task/user/complete")
    fun completeUserTask(@Query("primaryKey") primaryKey: String?): Flowable<BaseResponse<Any>>

    /**
     * 开屏配置列表
     */
    @POST("v1/page/config/listOpenScreen")
    fun listOpenScreenConfigs(@Body params: Map<String,Any?>): Flowable<BaseResponse<SplashCoverList>>

    /**
     * 创建任务轨迹
     */
    @POST("v1/points/task/user/trail/create")
    fun createTaskTrail(@Body params: Map<String,Any?>): Flowable<BaseResponse<Any>>

    /**
     * 获取任务轨迹列表
     */
    @POST("v1/points/task/user/trail/list")
    fun listTaskTrail(@Body params: Map<String,Any?>): Flowable<BaseResponse<TraceResponse>>
    /**
     * 根据街道获取菜单
     */
    @POST("v1/pub/menu/listByStreet")
    fun listStreetMenus(@Body params: Map<String,Any?>): Flowable<BaseResponse<MenuBean>>
    /**
     * 设备编号登录
     */
    @POST("v1/portal/login/deviceCode")
    fun loginByDeviceCode(@Body params: Map<String,Any?>) :Flowable<BaseResponse<Customer>>
    /**
     * 批量创建
     */
    @POST("v1/operateLog/log/batchCreate")
    fun batchCreateOperateLogs(@Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * Banner list: the map's entries are the request body. The payload is decoded as the nested
     * Banner.BannerBean type, not as Banner itself.
     */
    @POST("v1/banner/list")
    fun listBanners(@Body params: Map<String,Any?>): Flowable<BaseResponse<Banner.BannerBean>>

    @POST("v1/message/notice/noticeList")
    fun listMessageNotices(@Body params: Map<String, Any?>?): Flowable<BaseResponse<Message.MessageNoticeBean>>

    /**
     * Takes no arguments, so every call issues the identical GET. The home list is decoded as
     * LifeBean.
     */
    @GET("v1/index/list")
    fun listHomeLife(): Flowable<BaseResponse<LifeBean>>

    /**
     * Posts the filter map and decodes the file list as FileData. It follows the same non-null
     * body rule described at listMessageNotices.
     */
    @POST("v1/file/business/list")
    fun listFileBusiness(@Body params: Map<String, Any?>?): Flowable<BaseResponse<FileData>>

    /**
     * Posts the map to the version-control validate endpoint and decodes the server's answer as
     * UpDateBean. Any update decision is made from that bean by the caller; this method holds no
     * logic.
     */
    @POST("v1/version/control/validate")
    fun validateVersion(@Body params: Map<String, Any?>?): Flowable<BaseResponse<UpDateBean>>

    /**
     * Fetches the unread total for userKey, decoded as a String. A null userKey makes Retrofit
     * leave the query parameter out entirely rather than send it empty. getTotalUnreadCount calls
     * the same path but decodes the number as Int.
     */
    @GET("v1/message/getTotalUnreadNum")
    fun getTotalUnreadNum(@Query("userKey") userKey: String?): Flowable<BaseResponse<String>>
    /**
     * Shares ServiceGoods as its payload type with listCommodityGoods, so one bean parses both
     * endpoints' goods lists.
     */
    @POST("v1/commodity/new/toCMall")
    fun listMallCommodities(@Body params: Map<String, Any?>?): Flowable<BaseResponse<ServiceGoods>>

    /**
     * Same GET as getTotalUnreadNum, but the payload is decoded as Int. If the server sends a
     * value that cannot convert to Int, the Flowable errors instead of emitting.
     */
    @GET("v1/message/getTotalUnreadNum")
    fun getTotalUnreadCount(@Query("userKey") userKey: String?): Flowable<BaseResponse<Int>>
    /**
     * 退出登录
     */
    @POST("v1/frameworks/systems/user/logout")
    fun logout(
    ): Flowable<BaseResponse<Any>>

    /**
     * 提交身份认证照片
     */
    @POST("v1/member/identity/submit")
    fun submitIdentity(@Body params: Map<String, Any?>): Flowable<BaseResponse<Any>>
}
