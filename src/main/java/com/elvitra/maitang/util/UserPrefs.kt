/*
 * Persists the user's session, profile, community and location details through SpUtils, one key
 * per property. Getters and setters go straight to SpUtils on every access with no in-memory copy.
 * When a key was never written, reads return "", 0 or false, except isFirst (true) and styleName
 * ("bigCssJson"). saveUserSession and saveUserBasics write a whole profile in one call.
 * clearSession undoes the per-user part by writing blanks through the same setters.
 */
package com.elvitra.maitang.util

import android.text.TextUtils
import com.syvara.core.utils.SpUtils

object UserPrefs {

    var style: String
        get() = SpUtils.getInstance().getString("style", "")
        set(style) = SpUtils.getInstance().putString("style", style)

    /**
     * Stays true until markNotFirst is called, and nothing here sets it back to true.
     */
    val isFirst: Boolean
        get() = SpUtils.getInstance().getBoolean("isFirst", true)

    fun markNotFirst() = SpUtils.getInstance().putBoolean("isFirst", false)

    var isLogin: Boolean
        set(isLogin) = SpUtils.getInstance().putBoolean("is_login", isLogin)
        get() = SpUtils.getInstance().getBoolean("is_login", false)

    var communityId: String
        get() = SpUtils.getInstance().getString("communityId", "")
        set(key) = SpUtils.getInstance().putString("communityId", key)

    /**
     * Key strings are what identifies persisted values: here "Token" is capitalised. Changing any
     * key string leaves previously saved values unreachable under the new name.
     */
    var token: String
        get() = SpUtils.getInstance().getString("Token", "")
        set(token) = SpUtils.getInstance().putString("Token", token)

    var partyPermissionJson: String
        get() = SpUtils.getInstance().getString("party_permission_json", "")
        set(json) = SpUtils.getInstance().putString("party_permission_json", json)

    /**
     * Written under "party_permission", a key separate from party_permission_json. clearSession
     * resets both, setting this flag to false.
     */
    fun setPartyPermission(has: Boolean) = SpUtils.getInstance().putBoolean("party_permission", has)

    var publicKey: String
        get() = SpUtils.getInstance().getString("public_key", "")
        set(key) = SpUtils.getInstance().putString("public_key", key)


    var projectKey: String
        get() = SpUtils.getInstance().getString("projectKey", "")
        set(key) = SpUtils.getInstance().putString("projectKey", key)

    var communityKey: String
        get() = SpUtils.getInstance().getString("communityKey", "")
        set(key) = SpUtils.getInstance().putString("communityKey", key)

    var communityName: String
        get() = SpUtils.getInstance().getString("communityName", "")
        set(name) = SpUtils.getInstance().putString("communityName", name)

    var communityAddress: String
        get() = SpUtils.getInstance().getString("communityAddress", "")
        set(address) = SpUtils.getInstance().putString("communityAddress", address)

    var enterpriseId: String
        get() = SpUtils.getInstance().getString("enterpriseId", "")
        set(id) = SpUtils.getInstance().putString("enterpriseId", id)

    var userKey: String
        get() = SpUtils.getInstance().getString("user_key", "")
        set(key) = SpUtils.getInstance().putString("user_key", key)

    var userName: String
        get() = SpUtils.getInstance().getString("user_name", "")
        set(name) = SpUtils.getInstance().putString("user_name", name)


    var userPhone: String
        get() = SpUtils.getInstance().getString("user_phone", "")
        set(phone) = SpUtils.getInstance().putString("user_phone", phone)

    var userAvatar: String
        get() = SpUtils.getInstance().getString("user_avatar", "")
        set(avatar) = SpUtils.getInstance().putString("user_avatar", avatar)

    var customerKey: String
        get() = SpUtils.getInstance().getString("customer_key", "")
        set(key) = SpUtils.getInstance().putString("customer_key", key)

    /**
     * 清理用户数据
     */
    fun clearSession() {
        // Resets the permission values, login flag, app ticket, invitation data, IM signature and
        // challenge state. Through saveUserBasics with blanks, it also resets the user key,
        // avatar, name and phone, sets validate to false and points to 0. Token, community,
        // project, address, device and style values are not touched.
        partyPermissionJson = ""
        setPartyPermission(false)
        isLogin = false
        wmyAppTicket = null
        invitationQrcodeUrl = ""
        imUserSig = ""
        challengeState = 0
        invitationCode = ""
        saveUserBasics("", "", "", "", false, 0)
    }

    var invitationQrcodeUrl: String
        set(invitationQrcodeUrl) = SpUtils.getInstance().putString("invitationQrcodeUrl", invitationQrcodeUrl)
        get() = SpUtils.getInstance().getString("invitationQrcodeUrl", "")

    /**
     * 保存用户信息,及令牌信息
     */
    fun saveUserSession(
        userKey: String,
        userAvatar: String,
        userName: String,
        userPhone: String,
        imSig: String,
        invitationCode: String,
        invitationQrcodeUrl: String,
        pointShopMall: Int,
        validate: Boolean
    ) {
        // Stores the invitation and IM fields itself, then hands the profile fields to
        // saveUserBasics. Together the two cover every field clearSession resets except the party
        // permission values, login flag, app ticket and challenge state, which must be set
        // separately.
        this.invitationQrcodeUrl = invitationQrcodeUrl
        this.imUserSig = imSig
        this.invitationCode = invitationCode
        this.saveUserBasics(userKey, userAvatar, userName, userPhone, validate, pointShopMall)
    }

    /**
     * 保存用户基础信息
     */
    fun saveUserBasics(
        userKey: String,
        userAvatar: String,
        userName: String,
        userPhone: String,
        validate: Boolean,
        pointShopMall: Int
    ) {
        this.userAvatar = userAvatar
        this.userKey = userKey
        this.userName = userName
        this.userPhone = userPhone
        // validate is stored in isValidate, and pointShopMall under the key "pointSHopMall"
        // (capital H), which its getter reads back.
        this.isValidate = validate
        this.pointShopMall = pointShopMall
    }

    /**
     * 积分商城积分
     */
    var pointShopMall: Int
        get() = SpUtils.getInstance().getInt("pointSHopMall", 0)
        set(pointShopMall) = SpUtils.getInstance().putInt("pointSHopMall", pointShopMall)

    var invitationCode: String
        get() = SpUtils.getInstance().getString("invitationCode", "")
        set(invitationCode) = SpUtils.getInstance().putString("invitationCode", invitationCode)

    var isValidate: Boolean
        get() = SpUtils.getInstance().getBoolean("isValidate", false)
        set(validate) = SpUtils.getInstance().putBoolean("isValidate", validate)

    var safeHeight: Int
        get() = SpUtils.getInstance().getInt("SafeHeight", 0)
        set(height) = SpUtils.getInstance().putInt("SafeHeight", height)

    /**
     * Stored under "imUseSig", not "imUserSig". saveUserSession and clearSession both write it
     * through this property.
     */
    var imUserSig: String
        get() = SpUtils.getInstance().getString("imUseSig", "")
        set(userSig) = SpUtils.getInstance().putString("imUseSig", userSig)

    /**
     * 阿里的绑定id
     */
    var aliDeviceId: String
        get() = SpUtils.getInstance().getString("ali_device_id", "")
        set(deviceId) = SpUtils.getInstance().putString("ali_device_id", deviceId)


    var badgeCount: Int
        get() = SpUtils.getInstance().getInt("badge_count", 0)
        set(count) = SpUtils.getInstance().putInt("badge_count", count)

    /**
     * Plain integer with default 0. clearSession writes 0 again, so a cleared session reads the
     * same as one never set.
     */
    var challengeState: Int
        get() = SpUtils.getInstance().getInt("challengeState", 0)
        set(state) = SpUtils.getInstance().putInt("challengeState", state)

    var memberAddress: String
        get() = SpUtils.getInstance().getString("memberAddress", "")
        set(address) = SpUtils.getInstance().putString("memberAddress", address)

    var receiveAddress: String
        get() = SpUtils.getInstance().getString("receiveAddress", "")
        set(address) = SpUtils.getInstance().putString("receiveAddress", address)

    /**
     * street, province, city and area are stored as given. streetName and cityName use their own
     * keys, so updating one of a pair leaves the other as it was.
     */
    var street: String
        get() = SpUtils.getInstance().getString("street", "")
        set(key) = SpUtils.getInstance().putString("street", key)

    var province: String
        get() = SpUtils.getInstance().getString("province", "")
        set(key) = SpUtils.getInstance().putString("province", key)

    var city: String
        get() = SpUtils.getInstance().getString("city", "")
        set(key) = SpUtils.getInstance().putString("city", key)

    var area: String
        get() = SpUtils.getInstance().getString("area", "")
        set(key) = SpUtils.getInstance().putString("area", key)

    var streetName: String
        get() = SpUtils.getInstance().getString("street_name", "")
        set(name) = SpUtils.getInstance().putString("street_name", name)

    var cityName: String
        get() = SpUtils.getInstance().getString("city_name", "")
        set(name) = SpUtils.getInstance().putString("city_name", name)

    /**
     * 空值不覆盖已保存的样式名
     */
    var styleName: String
        get() = SpUtils.getInstance().getString("style_name", "bigCssJson")
        set(name) {
            // An empty string is ignored, so the getter keeps returning the last non-empty name,
            // or "bigCssJson" if none was ever stored.
            if (TextUtils.isEmpty(name)) return
            SpUtils.getInstance().putString("style_name", name)
        }

    /**
     * Declared nullable so that clearSession can assign null, while the getter passes "" as the
     * default to getString.
     */
    var wmyAppTicket: String?
        get() = SpUtils.getInstance().getString("wmy_app_ticket", "")
        set(appTicket) = SpUtils.getInstance().putString("wmy_app_ticket", appTicket)
}
