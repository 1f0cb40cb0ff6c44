/*
 * Builds the absolute URLs of the app's web pages by appending a fixed path, and for most pages a
 * query string, to NetConfig.hostUrl. Every function is stateless and reads hostUrl at call time,
 * so a host changed in NetConfig shows up in the next URL built. Arguments are concatenated into
 * the query exactly as passed, with no encoding.
 */
package com.elvitra.maitang.util

import com.syvara.core.app.net.base.NetConfig

object ApiUrls {

    fun getBaseUrl(): String {
        // Returns the host alone. Every other builder here appends a path starting with "/", so a
        // host ending in a slash would give a double slash.
        return NetConfig.hostUrl
    }

    /**
     * 个人信息
     */
    fun getPersonalInfoUrl(): String {
        return NetConfig.hostUrl + "/my/personalInfo"
    }

    /**
     * 账号管理
     */
    fun getAccountManageUrl(): String {
        return NetConfig.hostUrl + "/my/accountManage"
    }

    /**
     * 闲置物品详情
     */
    fun getIdleDetailUrl(key: String) =
        NetConfig.hostUrl + "/square/idle/idleDetail?primaryKey=" + key

    /**
     * 活动消息
     */
    fun getActivityMessageListUrl(key: String): String {
        // The three message-list builders differ only in path, and each passes its argument as
        // categoryType. For example, key "2" gives host +
        // "/message/activityMessageList?categoryType=2".
        return NetConfig.hostUrl + "/message/activityMessageList?categoryType=" + key
    }

    /**
     * 评论消息
     */
    fun getCommentMessageListUrl(key: String): String {
        return NetConfig.hostUrl + "/message/commentMessageList?categoryType=" + key
    }

    /**
     * 常用消息
     */
    fun getCommonMessageListUrl(key: String): String {
        return NetConfig.hostUrl + "/message/commonMessageList?categoryType=" + key
    }

    /**
     * 物业通知
     */
    fun getPropertyNoticeUrl(key: String): String {
        return NetConfig.hostUrl + "/message/propertyNotice"
    }

    /**
     * 阅读协议
     */
    fun getReadAgreementUrl(): String {
        return NetConfig.hostUrl + "/my/readAgreement"
    }

    /**
     * 维修手册详情
     */
    fun getManualUrl(key: String): String {
        // The argument goes into a query parameter named key, not primaryKey as on the
        // neighbouring detail pages.
        return NetConfig.hostUrl + "/repair/manualDetail?key=" + key
    }

    /**
     * 添加话题
     */
    fun getAddHandStickUrl(categoryKey: String): String {
        // Unlike the detail builders, the value is sent as categoryKey rather than primaryKey.
        return NetConfig.hostUrl + "/square/handStick/addHandStick?categoryKey=" + categoryKey
    }

    /**
     * 新增闲置
     */
    fun getAddIdleUrl(): String {
        return NetConfig.hostUrl + "/square/idle/addIdle"
    }

    /**
     * 找TA
     */
    fun getOtherHomeUrl(userKey: String): String {
        return NetConfig.hostUrl + "/otherHome/homePage?userKey=" + userKey
    }

    fun getFindPropertyUrl(userKey: String): String {
        // Only bizKey varies, because needLogin, publishType and bizType are fixed. For example,
        // userKey "u1" yields
        // ...?needLogin=true&publishType=lookProperty&bizType=points_task&bizKey=u1.
        return NetConfig.hostUrl + "/square/findProperty/findProperty?needLogin=true&publishType=lookProperty&bizType=points_task&bizKey=" + userKey
    }

    /**
     * 广场活动，按类型进入答题、投票或问卷页面
     */
    fun getActivityUrl(key: String, type: String) = when (type) {
        "test_paper_activity" -> NetConfig.hostUrl + "/answerActivity/answerStart?activityKey=" + key
        "vote_activity" -> NetConfig.hostUrl + "/voteActivity/index?activityKey=" + key
        "investigation_research_activity" -> NetConfig.hostUrl + "/surveyActivity/start?activityKey=" + key
        else -> NetConfig.hostUrl + "/activity/preview?primaryKey=" + key
    }

    /**
     * 广场文章详情
     */
    fun getArticleDetailUrl(key: String): String {
        return NetConfig.hostUrl + "/article/articleDetail?primaryKey=" + key
    }

    /**
     * 广场列表
     */
    fun getActivityListUrl(): String {
        return NetConfig.hostUrl + "/activity/activityList"
    }

    /**
     * 广场文章
     */
    fun getArticleListUrl(): String {
        return NetConfig.hostUrl + "/article/articleList"
    }

    /**
     * 话题详情
     */
    fun getHandStickDetailUrl(key: String) =
        NetConfig.hostUrl + "/square/handStick/handStickDetail?primaryKey=" + key

    /**
     * 话题搜索
     */
    fun getTopicDetailUrl(key: String) =
        NetConfig.hostUrl + "/square/handStick/topicDetail?tagId=" + key

    /**
     * 物流地址
     */
    fun getReceiverAddressListUrl(): String {
        // Two address pages take no parameters: receiverAddressList here and userAddressList
        // below.
        return NetConfig.hostUrl + "/address/receiverAddressList"
    }

    fun getUserAddressListUrl(): String {
        return NetConfig.hostUrl + "/address/userAddressList"
    }

    /**
     * 物品详情
     */
    fun getGoodsDetailUrl(
        channelId: String,
        channelType: String,
        merchantCategoryId: String,
        primaryKey: String
    ): String {
        // The four values are appended in the fixed order channelId, channelType,
        // merchantCategoryId, primaryKey. For example, ("c1","shop","m9","g7") gives
        // /shop/goodsDetail?channelId=c1&channelType=shop&merchantCategoryId=m9&primaryKey=g7.
        return NetConfig.hostUrl + "/shop/goodsDetail?channelId=" + channelId + "&channelType=" + channelType + "&merchantCategoryId=" + merchantCategoryId + "&primaryKey=" + primaryKey
    }

    /**
     * 我的积分
     */
    fun getSquareIntegralTaskUrl(): String {
        return NetConfig.hostUrl + "/integralShop/squareIntegralTask"
    }

    /**
     * 待缴纳账单
     */
    fun getPendingPaymentUrl(): String {
        return NetConfig.hostUrl + "/billFees/pendingPayment"
    }

    /**
     * 我的钱包
     */
    fun getWalletIndexUrl(): String {
        return NetConfig.hostUrl + "/my/walletIndex"
    }

    /**
     * 好友申请
     */
    fun getFriendRequestsUrl(): String {
        // Friend requests and the friends list share the /my/friend page. tabIndex=1 opens it on
        // its second tab, while getFriendsUrl uses tabIndex=0 for the first.
        return NetConfig.hostUrl + "/my/friend?tabIndex=1"
    }

    /**
     * 好友列表
     */
    fun getFriendsUrl(): String {
        return NetConfig.hostUrl + "/my/friend?tabIndex=0"
    }

    /**
     * 我的收藏
     */
    fun getCollectionUrl(): String {
        return NetConfig.hostUrl + "/my/collection"
    }

    /**
     * 我的积分任务
     */
    fun getIntegralTaskUrl(): String {
        return NetConfig.hostUrl + "/integral/task"
    }

    fun getHouseIndexUrl(): String {
        return NetConfig.hostUrl + "/house/index"
    }

    /**
     * 车辆管理
     */
    fun getCarListUrl(): String {
        return NetConfig.hostUrl + "/car/list"
    }

    /**
     * 字体设置
     */
    fun getSettingFontSizeUrl(): String {
        return NetConfig.hostUrl + "/my/settingFontSize"
    }

    /**
     * 设置输入交易密码
     */
    fun getSetPayPasswordUrl(): String {
        // setType=2 is fixed, so this builder always opens the pay-password page in that same
        // mode.
        return NetConfig.hostUrl + "/cashOut/setPayPassword?setType=2"
    }
}
