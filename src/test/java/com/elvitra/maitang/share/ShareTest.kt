package com.elvitra.maitang.share

import android.content.Intent
import android.widget.TextView
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.share.ui.ShareActivity
import com.syvara.community.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val server = TestSupport.startServer()

    @Test
    fun visitorCodeIsShownAndSharingWithoutWechatSaysSo() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
            .putExtra("shareKey", "visit-1").putExtra("shareType", "visitor")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id)!!.text.toString() }

        TestSupport.waitUntil { text(R.id.tv_share_community) == "西溪花园" }
        assertEquals("1幢1单元502", text(R.id.tv_share_room_num))
        assertEquals("2023-11-15 14:00", text(R.id.tv_share_time))

        activity.findViewById<TextView>(R.id.btn_share)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_share_2).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您的设备没有安装微信，无法完成分享", ShadowToast.getTextOfLatestToast())
    }
}
