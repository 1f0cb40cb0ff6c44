/*
 * Share sheet for a single video or image that sends it to a WeChat chat or to Timeline through
 * WechatShare. The caller must call setShareBean before a share tap does anything. The file type
 * is guessed from the URL, and an OSS processing suffix is appended to build the image or
 * thumbnail URL.
 */
package com.elvitra.maitang.weight.popup

import android.app.Activity
import com.elvitra.maitang.data.bean.Share
import com.elvitra.maitang.share2.WechatShare

class VideoSharePopup(private val activity: Activity) : SharePopup3(activity){
    /**
     * Stays null until setShareBean is called. Until then, share taps are ignored and the popup
     * stays open.
     */
    private var bean: Share.ShareVideoOrImageBean?=null
    private val imageSuffix="?x-oss-process=image/auto-orient,0/resize,limit_0,w_500"
    private val videoSuffix="?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast"

    //设置分享内容
    fun setShareBean(bean: Share.ShareVideoOrImageBean){
        this.bean=bean
    }

    override fun shareToWechat() {
        //分享到微信好友
        bean?.let {
            // Any URL containing ".mp4" anywhere takes the video path. The raw URL is the video,
            // and the same URL plus videoSuffix is the thumbnail.
            if (it.fileUrl.contains(".mp4")) {
                WechatShare(activity).shareVideo(it.title,it.desc,it.fileUrl,it.fileUrl+videoSuffix,false)
            } else {
                WechatShare(activity).shareImage(it.title,it.desc,it.fileUrl+imageSuffix,false)
            }
            dismiss()
        }

    }

    override fun shareToTimeline() {
        //分享到微信朋友圈
        bean?.let {
            if (it.fileUrl.contains(".mp4")) {
                // Same as shareToWechat except that the final flag is true, which is used for
                // Timeline.
                WechatShare(activity).shareVideo(it.title,it.desc,it.fileUrl,it.fileUrl+videoSuffix,true)
            } else {
                WechatShare(activity).shareImage(it.title,it.desc,it.fileUrl+imageSuffix,true)
            }
            dismiss()
        }
    }

    override fun sharePoster() {
    }

}
