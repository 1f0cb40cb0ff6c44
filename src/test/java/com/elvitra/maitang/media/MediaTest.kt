/*
 * Tests media handling: picking and uploading a photo, web page bridge calls that open the
 * big-image screen and the video recorder, the image pager, video played through the cache proxy,
 * the compression service and photo preview. Only the first test starts a StubServer and logs in,
 * and the other tests build their screens directly from intents. DeviceImages.hold supplies the
 * files that the photo picker lists. started takes intents off the queue until one for the wanted
 * class appears.
 */
package com.elvitra.maitang.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elvitra.maitang.DeviceImages
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.authentication.ui.AuthenticationActivity
import com.elvitra.maitang.module.bigimage.BigImageActivity
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.video.PlayVideoActivity
import com.elvitra.maitang.service.CompressService
import com.hogolife.base.mediarecord.VideoRecordActivity
import com.elvitra.maitang.video.cache.ProxyCacheHolder
import com.syvara.community.R
import com.syvara.core.app.imageshow.ImagesActivity
import com.syvara.core.photo.photopicker.PhotoPickerActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URLEncoder

/** Photos, big images, video recording and playing, and uploads. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val app get() = RuntimeEnvironment.getApplication()


    @Test
    fun pickedPhotoReachesTheCallerAndIsUploadedAndASecondIsRefused() {
        // The server is started here, not in a setUp, because only this test talks to it.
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
        // Creates two 512-byte files, p1.jpg filled with byte 1 and p2.jpg filled with byte 2, so
        // the picker shows two distinct photos.
        DeviceImages.hold((1..2).map { i -> File(app.cacheDir, "p$i.jpg").apply { writeBytes(ByteArray(512) { i.toByte() }) }.path })

        // Rows are counted before picking. The test ends when exactly one new file row appears.
        val before = server.rows("files").size
        val caller = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        caller.findViewById<ImageView>(R.id.iv_authentication_positive).performClick()
        // Tapping the card shows a popup window with camera and album choices.
        TestSupport.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_pop_album).performClick()
        var pick: Intent? = null
        TestSupport.waitUntil { pick = shadowOf(app).nextStartedActivity; pick?.component?.className == PhotoPickerActivity::class.java.name }
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick).setup().get()
        // The picker's grid is the root view of the fragment tagged "tag".
        val grid = picker.supportFragmentManager.findFragmentByTag("tag")!!.requireView() as RecyclerView
        // Both the adapter count and the laid-out children must reach 2 before rows can be
        // clicked.
        TestSupport.waitUntil { grid.adapter!!.itemCount == 2 && grid.childCount == 2 }
        grid.getChildAt(0).findViewById<CheckBox>(R.id.cb_selected).performClick()
        grid.getChildAt(1).findViewById<CheckBox>(R.id.cb_selected).performClick()
        // A second tick is refused with the over-max toast for a limit of 1, so only one photo
        // stays selected.
        assertEquals(app.getString(R.string.__picker_over_max_count_tips, 1), ShadowToast.getTextOfLatestToast())
        // Confirming hands the chosen photo back to the caller, which uploads it and adds one file
        // row.
        picker.findViewById<TextView>(R.id.tv_right).performClick()
        TestSupport.waitUntil { server.rows("files").size == before + 1 }
    }

    /** A page in the app's web screen, and its script's call of a bridge handler. */
    private fun openPage() = Robolectric.buildActivity(MyWebViewActivity::class.java,
        Intent(app, MyWebViewActivity::class.java).putExtra("url", "https://example.com/p")).setup().get()

    private fun MyWebViewActivity.bridge(handler: String, data: String) {
        val web = findViewById<WebView>(R.id.my_web_view)
        val call = JSONObject().put("handlerName", handler).put("data", data)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/" + URLEncoder.encode(JSONArray().put(call).toString(), "UTF-8"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * generateSequence stops at the first null intent, and first() throws NoSuchElementException
     * if no started intent matches.
     */
    private fun started(type: Class<*>) = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == type.name }

    @Test
    fun bigImageOpensAtTheGivenIndexUnderItsTopBar() {
        // Builds three images, numbered 0 to 2, each with a note in handStick. Index 2 must
        // therefore show the note of the third image.
        val images = JSONArray((0..2).map {
            JSONObject().put("attachmentUrl", "http://h/$it.png").put("attachmentCoverUrl", "http://h/$it.png")
                .put("handStick", JSONObject().put("content", "第${it}张").put("createUserName", "张三").put("categoryName", "邻里"))
        })
        openPage().bridge("showImagePicker", JSONObject().put("index", 2).put("imageTextUrl", images).toString())
        val screen = Robolectric.buildActivity(BigImageActivity::class.java, started(BigImageActivity::class.java)).setup().get()
        assertEquals(2, screen.findViewById<ViewPager>(R.id.fvp_image).currentItem)
        assertEquals("第2张", screen.findViewById<TextView>(R.id.tv_big_image_content).text.toString())
        // close, title and 分享 side by side in the top bar
        val (close, title, share) = listOf(R.id.iv_back_big_image, R.id.tv_big_image_title, R.id.tv_big_image_share).map { screen.findViewById<View>(it) }
        // Each view's right edge must not pass the next one's left edge, which puts close, title
        // and share in order from left to right.
        assertTrue(close.right <= title.left && title.right <= share.left)
    }

    @Test
    fun recorderHandsTheCameraRecordingToThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The chooseImage handler with type takePicture opens VideoRecordActivity.
        openPage().bridge("chooseImage", """{"type":"takePicture","albumKey":"a1"}""")
        val recorder = Robolectric.buildActivity(VideoRecordActivity::class.java, started(VideoRecordActivity::class.java)).setup().get()
        recorder.findViewById<View>(R.id.btn_record_video).performClick()
        // The record button asks the system camera for a video capture, for a result.
        val capture = shadowOf(recorder).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        // the camera app answers with its recording's content uri
        val video = Uri.parse("content://media/external/video/media/7")
        // Registers three bytes as the content behind the returned uri, so the copy can be checked
        // byte for byte.
        shadowOf(app.contentResolver).registerInputStream(video, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, Intent().setData(video))
        val result = shadowOf(recorder).resultIntent
        // The recorder's result reports mediaType 0 and, in videoExtra, the path of a file holding
        // the bytes read from the uri.
        assertEquals(0, result.getIntExtra("mediaType", -1))
        assertArrayEquals(byteArrayOf(1, 2, 3), File(result.getStringExtra("videoExtra")!!).readBytes())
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
        // The player must be given the proxy's URL for the remote video, not the remote URL
        // itself.
        assertEquals(ProxyCacheHolder.getProxy().getProxyUrl(url), video.videoPath)
        // Calling onPrepared with no player acts as the end of preparing. The screen is then
        // expected to start playback.
        video.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun compressServiceHandsSmallFilesBackAsTheyAre() {
        // A 100-byte file is expected to be below the size at which compression happens.
        val small = File(app.cacheDir, "s.jpg").apply { writeBytes(ByteArray(100)) }.path
        val intent = Intent(app, CompressService::class.java).putStringArrayListExtra("files", arrayListOf(small))
        // startCommand runs the service with flags 0 and start id 1.
        Robolectric.buildService(CompressService::class.java, intent).create().startCommand(0, 1)
        // The service reports its result in a broadcast whose action is the package name plus
        // ".broadcast2".
        val action = app.packageName + ".broadcast2"
        TestSupport.waitUntil { shadowOf(app).broadcastIntents.any { it.action == action } }
        // The path comes back unchanged, so the small file was passed through as it was.
        assertEquals(listOf(small), shadowOf(app).broadcastIntents.first { it.action == action }.getStringArrayListExtra("compressPath"))
    }

    @Test
    fun previewOpensAtThePositionAndHandsTheCancelBack() {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var cancelled: Boolean? = null
        // Three photos, opened at position 1, which must become the pager's current item.
        val photos = (1..3).map { com.syvara.core.photo.photopicker.entity.Photo(File(app.cacheDir, "v$it.jpg").path) }
        com.syvara.core.photo.photopicker.PhotoPreviewBuilder.createInstance().setPhotos(photos).setCurrentPosition(1)
            .startPreview(caller, object : com.syvara.core.photo.photopicker.OnPickerResultListener {
                override fun onPhotosPicked(userCancel: Boolean, photos: MutableList<String>?) { cancelled = userCancel }
                override fun onPhotoPicked(path: String?) {}
            })
        val pager = Robolectric.buildActivity(com.syvara.core.photo.photopicker.PhotoPagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = pager.supportFragmentManager.findFragmentById(R.id.photoPagerFragment) as com.syvara.core.photo.photopicker.fragment.ImagePagerFragment
        assertEquals(1, fragment.viewPager.currentItem)
        // The left icon leaves the preview, and the listener must receive userCancel as true.
        pager.findViewById<ImageView>(R.id.iv_left).performClick()
        assertEquals(true, cancelled)
    }
}
