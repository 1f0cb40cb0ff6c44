/*
 * Holds two unrelated helpers and keeps no state of its own. The first saves a role list as JSON
 * and derives an activity-permission flag from it, writing both to UserPrefs. The second returns a
 * new builder in which one substring of a string is colored.
 */
package com.elvitra.maitang.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.RoleBean

object RoleHelper {

    //根据角色列表判断是否有活动权限
    fun hasActivityPermission(list: List<RoleBean>):Boolean{
        // The whole list is saved under a roleList key before any check, so the JSON and the flag
        // are rewritten on every call; an empty list stores false.
        val dataMap = mapOf("roleList" to list)
        val json = JsonUtils.parseMapToJson(dataMap)
        //保存权限列表
        UserPrefs.partyPermissionJson = json


        // Codes are trimmed first, and the first role matching either admin code returns true at
        // once.
        list.forEach {
            val roleCode = TextHelper.nullSafeTrimmed(it.roleCode)
            if (roleCode == "category_activity_super_admin" || roleCode == "category_activity_admin"){
                LogUtils.log("lal-有活动权限")
                //保存权限boolean
                UserPrefs.setPartyPermission(true)
                return true
            }
        }
        LogUtils.log("lal-无活动权限")
        UserPrefs.setPartyPermission(false)
        return false
    }

    fun highlightText(str: String, color: Int, desStr: String): SpannableStringBuilder {
        //设置高亮的名字
        val spannableString = SpannableStringBuilder(str)
        // Only the first occurrence is colored; for example, str "ab-cd" with desStr "cd" gives
        // idx 3 and a span over 3 to 5.
        val idx = str.indexOf(desStr)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            idx, idx + desStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

}
