/*
 * Shares bitmaps, images, videos and web pages to WeChat, either to a chat or to the timeline.
 * Each public share method builds a WXMediaMessage with a media object and a PNG thumbnail, then
 * passes it to sendToWeChat. sendToWeChat checks that WeChat is installed, tags the request with a
 * type-plus-time transaction id and picks the scene. The URL-based shares download their picture
 * on a new background thread, so they return at once and send later from that thread. The API
 * client is registered with the app id in the init block, before any share can run.
 */
package com.elvitra.maitang.share2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.syvara.community.R
import com.syvara.core.utils.ToastUtil2
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

class WechatShare(val context: Context){
    /**
     * These are the scene values sent in the request: 0 when isNotToFriend is false, 1 when it is
     * true.
     */
    private var sessionScene:Int = 0
    private val timelineScene =1
    private val api:IWXAPI=WXAPIFactory.createWXAPI(context,WX_APP_ID,false)
    init{
        api.registerApp(WX_APP_ID)
    }

    fun isWeChatInstalled():Boolean{
        return api.isWXAppInstalled
    }

    /**
     * Passes true as isNotRecycle, so the caller's bitmap is recycled once the thumbnail is made
     * and must not be used afterwards.
     */
    fun shareBitmap(bitmap:Bitmap,isNotToFriend:Boolean){
        //设置图片
        shareBitmapWithRecycle(bitmap, isNotToFriend, true)
    }

    fun shareBitmapWithRecycle(bitmap:Bitmap,isNotToFriend:Boolean, isNotRecycle:Boolean){
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // The 150x150 thumbnail is scaled before the optional recycle because it reads the source
        // pixels, and toPngBytes then recycles the thumbnail itself.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        if (isNotRecycle){
            bitmap.recycle()
        }
        msg.thumbData = toPngBytes(thumbBmp, true)
        sendToWeChat("img",msg,isNotToFriend)
    }

    fun shareImage(title:String,desc:String,picturePath:String,isNotToFriend:Boolean){
        thread{
            //设置图片
            val bmp = loadBitmap(picturePath) ?: return@thread
            val imgObj = WXImageObject(bmp)
            val msg = WXMediaMessage()
            msg.title = title
            msg.description = desc
            msg.mediaObject = imgObj

            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            msg.thumbData = toPngBytes(thumbBmp, true)

            sendToWeChat("img",msg,isNotToFriend)
        }

    }

    /**
     * 分享视频
     * @param title 视频标题
     * @param description 视频描述
     * @param viedoUrl 视频url
     * @param picturePath 视频图片网络路径
     */
    fun shareVideo(title:String,description:String,viedoUrl:String,picturePath:String,isNotToFriend:Boolean){
        thread {
            val video = WXVideoObject()
            video.videoUrl = viedoUrl
            //设置图片
            val bmp = loadBitmap(picturePath)
            val msg = buildMessage(title,description,video,bmp)
            sendToWeChat("video",msg,isNotToFriend)
        }

    }

    /**
     * 分享网页
     * @param title 网页标题
     * @param description 网页描述
     * @param shareUrl 网页url
     * @param picturePath 网页图标网络路径
     */
    fun shareWebpage(title: String, description: String, shareUrl: String, picturePath: String,isNotToFriend:Boolean) {
        thread {
            val webPage = WXWebpageObject()
            webPage.webpageUrl = shareUrl
            var bmp: Bitmap?
            try {
                // An empty path falls back to the launcher icon, as does a URL whose stream throws
                // an IOException below.
                if (picturePath.isEmpty()) {
                    bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
                } else {
                    // decodeStream can return null for data it can't decode, in which case
                    // buildMessage leaves the thumbnail out.
                    bmp = URL(picturePath).openStream().use { BitmapFactory.decodeStream(it) }
                }
                val msg = buildMessage(title,description,webPage,bmp)
                sendToWeChat("webpage",msg,isNotToFriend)
            } catch (e: IOException) {
                val msg = buildMessage(title,description,webPage,BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                sendToWeChat("webpage",msg,isNotToFriend)
            }
        }


    }

    /** Fetches the picture; null when it can't be read or decoded. */
    private fun loadBitmap(picturePath: String): Bitmap? = try {
        URL(picturePath).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }

    private fun buildMessage(
        title: String,
        description: String,
        media: WXMediaMessage.IMediaObject,
        bmp: Bitmap?): WXMediaMessage{
        val msg = WXMediaMessage()
        msg.mediaObject = media
        msg.title = title
        msg.description = description
        bmp?.let {
            // Messages built here use a 100x100 thumbnail, smaller than the 150x150 used by the
            // image shares.
            val thumbBmp = Bitmap.createScaledBitmap(it, 100, 100, true)
            msg.thumbData = toPngBytes(thumbBmp, true)
        }
        return msg
    }

    private fun sendToWeChat(type:String,msg:WXMediaMessage,isNotToFriend:Boolean){
        if (!isWeChatInstalled()) {
            ToastUtil2.showToast(context, "您的设备没有安装微信，无法完成分享")
            return
        }
        // A message with a thumbnail is dropped silently if the context is an Activity that has
        // already been destroyed.
        if (msg.thumbData != null && context is Activity && context.isDestroyed) {
            return
        }
        val req = SendMessageToWX.Req()
        // A type of "img" yields "img" followed by the current time in milliseconds, e.g. "img"
        // plus 123456 gives "img123456".
        req.transaction = createTransaction(type)
        req.message = msg
        if (isNotToFriend){
            req.scene = timelineScene
        }else{
            req.scene = sessionScene
        }
        api.sendReq(req)

    }

    private fun createTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun toPngBytes(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling happens after compress, once the pixels are already written to the stream.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
