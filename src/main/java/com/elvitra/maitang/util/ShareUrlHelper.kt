/*
 * Adds the current user's invitationCode from UserPrefs as a query parameter, joining with "&"
 * when the URL already has "?" and with "?" otherwise.
 */
package com.elvitra.maitang.util

/**
 * 处理分享链接（追加当前邀请码）
 * @return 处理后的链接
 */
fun String.appendInvitationCode(): String {
    // For example, "a?b=1" becomes "a?b=1&invitationCode=" followed by the code.
    return if (this.contains("?")) {
        "$this&invitationCode=${UserPrefs.invitationCode}"
    } else {
        "$this?invitationCode=${UserPrefs.invitationCode}"
    }
}

object ShareUrlHelper {
    /**
     * Wraps the extension as a plain method for callers that do not use the extension form.
     */
    fun appendInvitationCode(url: String): String = url.appendInvitationCode()
}
