/*
 * Share popup that keeps a web page's share link and passes it to WechatShare with a final flag of
 * false or true, or hands a poster on through WebViewState. After each share it records a tag in
 * WebViewState.pendingContent and then closes. setShareLink should be called before any share
 * action, since with no link the two WechatShare actions only dismiss.
 */
package com.elvitra.maitang.weight.popup

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import com.elvitra.maitang.R
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.module.webview.headstyle.WebViewState
import com.elvitra.maitang.share2.WechatShare
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.ShareUrlHelper

class SharePopup(private val activity: Activity) : SharePopup3(activity) {
    private var shareLink: WebJsParams.ShareLink? = null

    fun setShareLink(bean: WebJsParams.ShareLink?) {
        this.shareLink = bean

        // A null posterUrl and an empty one both hide the poster group.
        layoutView.findViewById<Group>(R.id.group_share_3).visibility =
            if (TextUtils.isEmpty(bean?.posterUrl)) View.GONE else View.VISIBLE
    }

    override fun shareToWechat() {
        shareLink?.let {
            // Null fields become empty strings and the invitation code is appended to the url;
            // shareToTimeline differs only in the true flag and its tag.
            WechatShare(activity).shareWebpage(
                NullSafeDefaults.instance.orEmptyString(it.title),
                NullSafeDefaults.instance.orEmptyString(it.description),
                ShareUrlHelper.appendInvitationCode(NullSafeDefaults.instance.orEmptyString(it.url)),
                NullSafeDefaults.instance.orEmptyString(it.coverUrl),
                false
            )
            WebViewState.pendingContent = "wx"
        }
        dismiss()
    }

    override fun shareToTimeline() {
        shareLink?.let {
            WechatShare(activity).shareWebpage(
                NullSafeDefaults.instance.orEmptyString(it.title),
                NullSafeDefaults.instance.orEmptyString(it.description),
                ShareUrlHelper.appendInvitationCode(NullSafeDefaults.instance.orEmptyString(it.url)),
                NullSafeDefaults.instance.orEmptyString(it.coverUrl),
                true
            )
            WebViewState.pendingContent = "circle_of_friends"
        }
        dismiss()
    }

    override fun sharePoster() {
        WebViewState.deliverPoster()
        dismiss()

    }
}
