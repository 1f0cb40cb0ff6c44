package com.elvitra.maitang.media

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.module.authentication.ui.AuthenticationActivity
import com.elvitra.maitang.module.bigimage.BigImageActivity
import com.elvitra.maitang.module.bigimage.BigImageStore
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.video.PlayVideoActivity
import com.elvitra.maitang.service.CompressService
import com.elvitra.maitang.video.cache.ProxyCacheHolder
import com.prinora.pdfdisplay.PdfActivity
import com.syvara.community.R
import com.syvara.core.app.imageshow.ImagesActivity
import com.syvara.core.photo.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.io.File

/** Photos, big images, video, PDF and uploads (issue 15). */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The device's image store as MediaStore answers it: the files' paths. */
    class DeviceImages : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object { var paths = listOf<String>() }
    }

    @Test
    fun pickedPhotoReachesTheCallerAndIsUploadedAndASecondIsRefused() {
        val server = TestSupport.startServer()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edit_login_phone).setText("13800000002")
        // the code is sent encrypted with the key the login screen fetches first
        TestSupport.waitUntil { UserPrefs.publicKey.isNotEmpty() }
        login.findViewById<TextView>(R.id.tv_login_send_verification).performClick()
        TestSupport.waitUntil { server.smsCode("13800000002") != null }
        login.findViewById<EditText>(R.id.edit_login_verification).setText(server.smsCode("13800000002"))
        login.findViewById<CheckBox>(R.id.ck_login_agree).isChecked = true
        login.findViewById<TextView>(R.id.tv_login_btn).performClick()
        TestSupport.waitUntil { UserPrefs.isLogin }

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        DeviceImages.paths = (1..2).map { i -> File(app.cacheDir, "p$i.jpg").apply { writeBytes(ByteArray(512) { i.toByte() }) }.path }
        Robolectric.buildContentProvider(DeviceImages::class.java).create(MediaStore.AUTHORITY)

        val before = server.rows("files").size
        val caller = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        caller.findViewById<ImageView>(R.id.iv_authentication_positive).performClick()
        TestSupport.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_pop_album).performClick()
        var pick: Intent? = null
        TestSupport.waitUntil { pick = shadowOf(app).nextStartedActivity; pick?.component?.className == PhotoPickerActivity::class.java.name }
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick).setup().get()
        val grid = picker.supportFragmentManager.findFragmentByTag("tag")!!.requireView() as RecyclerView
        TestSupport.waitUntil { grid.adapter!!.itemCount == 2 && grid.childCount == 2 }
        grid.getChildAt(0).findViewById<CheckBox>(R.id.cb_selected).performClick()
        grid.getChildAt(1).findViewById<CheckBox>(R.id.cb_selected).performClick()
        assertEquals(app.getString(R.string.__picker_over_max_count_tips, 1), ShadowToast.getTextOfLatestToast())
        picker.findViewById<TextView>(R.id.tv_right).performClick()
        TestSupport.waitUntil { server.rows("files").size == before + 1 }
    }

    @Test
    fun bigImageOpensAtTheGivenIndex() {
        BigImageStore.setImageTextUrl((0..2).map {
            WebJsParams.LookImageInfoBean("http://h/$it.png", "http://h/$it.png",
                WebJsParams.LookImageHandStick("第${it}张", "张三", "", "", ""))
        })
        BigImageStore.setIndex(2)
        val screen = Robolectric.buildActivity(BigImageActivity::class.java).setup().get()
        assertEquals(2, screen.findViewById<ViewPager>(R.id.fvp_image).currentItem)
        assertEquals("第2张", screen.findViewById<TextView>(R.id.tv_big_image_content).text.toString())
    }

    @Test
    fun imagesOpenAtTheGivenPosition() {
        val intent = Intent(app, ImagesActivity::class.java).putExtra("image_attr", arrayListOf("http://h/a.png", "http://h/b.png")).putExtra("cur_position", 1)
        val screen = Robolectric.buildActivity(ImagesActivity::class.java, intent).setup().get()
        assertEquals(1, screen.findViewById<ViewPager>(R.id.vp_images).currentItem)
    }

    @Test
    fun videoPlaysThroughTheCacheProxy() {
        val url = "http://h/video.mp4"
        val intent = Intent(app, PlayVideoActivity::class.java).putExtra("play_url", url)
        val screen = Robolectric.buildActivity(PlayVideoActivity::class.java, intent).setup().get()
        val video = shadowOf(screen.findViewById<VideoView>(R.id.video_view))
        assertEquals(ProxyCacheHolder.getProxy().getProxyUrl(url), video.videoPath)
        video.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun pdfScreenOpensTheFile() {
        val pdf = File(app.cacheDir, "a.pdf").apply { writeText("%PDF-1.4\n") }
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PdfActivity.launcher(caller, "说明", pdf.path)
        val screen = Robolectric.buildActivity(PdfActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun compressServiceHandsSmallFilesBackAsTheyAre() {
        val small = File(app.cacheDir, "s.jpg").apply { writeBytes(ByteArray(100)) }.path
        val intent = Intent(app, CompressService::class.java).putStringArrayListExtra("files", arrayListOf(small))
        Robolectric.buildService(CompressService::class.java, intent).create().startCommand(0, 1)
        val action = app.packageName + ".broadcast2"
        TestSupport.waitUntil { shadowOf(app).broadcastIntents.any { it.action == action } }
        assertEquals(listOf(small), shadowOf(app).broadcastIntents.first { it.action == action }.getStringArrayListExtra("compressPath"))
    }

    @Test
    fun previewOpensAtThePositionAndHandsTheCancelBack() {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var cancelled: Boolean? = null
        val photos = (1..3).map { com.syvara.core.photo.photopicker.entity.Photo(File(app.cacheDir, "v$it.jpg").path) }
        com.syvara.core.photo.photopicker.PhotoPreviewBuilder.createInstance().setPhotos(photos).setCurrentPosition(1)
            .startPreview(caller, object : com.syvara.core.photo.photopicker.OnPickerResultListener {
                override fun onPhotosPicked(userCancel: Boolean, photos: MutableList<String>?) { cancelled = userCancel }
                override fun onPhotoPicked(path: String?) {}
            })
        val pager = Robolectric.buildActivity(com.syvara.core.photo.photopicker.PhotoPagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = pager.supportFragmentManager.findFragmentById(R.id.photoPagerFragment) as com.syvara.core.photo.photopicker.fragment.ImagePagerFragment
        assertEquals(1, fragment.viewPager.currentItem)
        pager.findViewById<ImageView>(R.id.iv_left).performClick()
        assertEquals(true, cancelled)
    }
}
