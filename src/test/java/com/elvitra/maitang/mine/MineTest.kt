/*
 * Tests the mine tab, settings, version checking, app upgrade and identity verification against a
 * StubServer. setUp clears FileProvider's static cache, so uris built in this test use this test's
 * folders. The started helpers take started intents off the queue until one matches, and return
 * null once the queue is empty. Tests that need a user log in first through TestSupport. Flows
 * that run in the background are followed with waitUntil on views, server rows or started intents.
 */
package com.elvitra.maitang.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvitra.app.upgrade.UpgradeAppActivity
import com.elvitra.app.upgrade.service.UpdateService
import com.elvitra.app.upgrade.weight.NumberProgressBar
import com.elvitra.maitang.DeviceImages
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.authentication.ui.AuthenticationActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.my.ui.MyOrderActivity
import com.elvitra.maitang.module.user.set.SetActivity
import com.elvitra.maitang.module.user.set.model.VersionInfoActivity
import com.elvitra.maitang.util.UserPrefs
import com.syvara.core.photo.photopicker.PhotoPickerActivity
import com.syvara.community.R
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** Mine tab, settings, version and upgrade, identity check. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        // FileProvider caches its roots statically, under the first test's data folder
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** Logs 李四 in through the login screen. */
    private fun login() = TestSupport.login(server)


    /**
     * Matches started intents on the component's class name.
     */
    private fun started(cls: Class<*>): Intent? = started { it.component?.className == cls.name }

    /**
     * Intents before the match are taken off the queue and dropped. A later search only sees
     * intents started after the match.
     */
    private fun started(which: (Intent) -> Boolean): Intent? {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: return null
            if (which(next)) return next
        }
    }

    @Test
    fun mineTabShowsTheServersUserAndOpensOrders() {
        login()
        // The "index" extra 3 opens MainActivity on the mine tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 3)).setup().get()
        TestSupport.waitUntil { main.findViewById<TextView>(R.id.tv_mine_name)?.text?.toString() == "李四" }
        val menu = main.findViewById<RecyclerView>(R.id.rv_mine_menu)
        // The menu must hold its four items and have laid out at least one row. Row 0 is expected
        // to open the orders screen.
        TestSupport.waitUntil { (menu.adapter?.itemCount ?: 0) == 4 && menu.childCount > 0 }
        menu.getChildAt(0).performClick()
        var order: Intent? = null
        TestSupport.waitUntil { order = started(MyOrderActivity::class.java); order != null }
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java, order).setup().get()
        // The orders screen pages through two lists.
        assertEquals(2, orders.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun notificationPromptOpensTheSystemSettings() {
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // The prompt is shown as an AlertDialog, and its positive button must open the app's
        // details page in the system settings.
        com.elvitra.maitang.Dialog.NotificationSettingsHelper.showNotificationPrompt()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the posted main-thread work so the settings intent has been started before the
        // queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun logoutClearsTheSession() {
        login()
        // The token is kept so the test can check afterwards that the server no longer maps it to
        // a user.
        val token = UserPrefs.token
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<TextView>(R.id.tv_set_log_out).performClick()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button).performClick()
        TestSupport.waitUntil { !UserPrefs.isLogin }
        assertNull(server.userOfToken(token))
        // Logging out opens MainActivity.
        assertTrue(started(MainActivity::class.java) != null)
    }

    @Test
    fun weChatUnbindAndBindFollowTheMemberInfo() {
        login()
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        val account = set.findViewById<TextView>(R.id.tv_we_chat_account)
        // While WeChat is bound, the account line shows the member's WeChat name, as loaded from
        // the server.
        TestSupport.waitUntil { account.text.toString() == "李四" }
        set.findViewById<android.view.View>(R.id.ll_bind_wx).performClick()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_right_button).performClick()
        TestSupport.waitUntil { account.text.toString() == "未绑定" }
        // Unbinding leaves an empty wechatOpenid on the server, and the line reads as unbound.
        assertEquals("", server.user("13800000002")!!.get("wechatOpenid").asString)
        // the WeChat login hands its code back as event 1419
        RxBus.getInstance().post(EventTag("wx-new", 1419))
        TestSupport.waitUntil { account.text.toString() == "李四" }
        // Binding again stores the posted code as the new wechatOpenid.
        assertEquals("wx-new", server.user("13800000002")!!.get("wechatOpenid").asString)
    }

    @Test
    fun newerVersionDownloadsToTheEndAndAsksToInstall() {
        val version = Robolectric.buildActivity(VersionInfoActivity::class.java).setup().get()
        version.findViewById<TextView>(R.id.tv_set_version).performClick()
        var upgrade: Intent? = null
        TestSupport.waitUntil { upgrade = started(UpgradeAppActivity::class.java); upgrade != null }
        // The server offers version 1.2.0, which is passed to the upgrade screen in the "version"
        // extra.
        assertEquals("1.2.0", upgrade!!.getStringExtra("version"))
        // Android answers the screen's bindService with the binder of the service it creates
        val service = Robolectric.buildService(UpdateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, UpdateService::class.java), service.onBind(Intent(app, UpdateService::class.java)))
        val screen = Robolectric.buildActivity(UpgradeAppActivity::class.java, upgrade).setup().get()
        // Starts the download through the bound service. When it finishes, an install intent is
        // started.
        screen.findViewById<TextView>(R.id.tv_sign_finish_btn).performClick()
        var install: Intent? = null
        TestSupport.waitUntil { install = started { it.action == Intent.ACTION_VIEW }; install != null }
        // The install intent must carry the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(screen.findViewById<NumberProgressBar>(R.id.npb).isShown)
        // The whole 256 KiB file must be saved as upgrade/1.2.0.apk in the cache folder.
        assertEquals(256 * 1024L, File(app.cacheDir, "upgrade/1.2.0.apk").length())
    }

    @Test
    fun installAllowedInTheSettingsHandsTheUpdateOnAgain() {
        // This test opens the upgrade screen straight from an intent, with the download URL on the
        // StubServer.
        val intent = Intent(app, UpgradeAppActivity::class.java).putExtra("androidDownloadUrl", server.hostUrl() + "/files/app-1.2.0.apk")
            .putExtra("version", "1.2.0").putExtra("description", "修复")
        val service = Robolectric.buildService(UpdateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, UpdateService::class.java), service.onBind(Intent(app, UpdateService::class.java)))
        val screen = Robolectric.buildActivity(UpgradeAppActivity::class.java, intent).setup().get()
        val button = screen.findViewById<TextView>(R.id.tv_sign_finish_btn)
        // no installer takes the package at first, so the screen offers 安装
        shadowOf(app).checkActivities(true)
        button.performClick()
        TestSupport.waitUntil { button.text.toString() == "安装" }
        // From now on started activities are no longer checked for a handler, so the settings page
        // can be opened.
        shadowOf(app).checkActivities(false)
        button.performClick()
        // The screen opens the unknown-sources settings for a result.
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        // the user allows installs there; that page always answers RESULT_CANCELED
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        var install: Intent? = null
        TestSupport.waitUntil { install = started { it.action == Intent.ACTION_VIEW }; install != null }
        // After the settings page answers, the install intent must still be started, with the APK
        // MIME type.
        assertEquals("application/vnd.android.package-archive", install!!.type)
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        val version = Robolectric.buildActivity(VersionInfoActivity::class.java).setup().get()
        version.findViewById<TextView>(R.id.tv_set_privacy).performClick()
        val page = started { it.getStringExtra("url") != null }!!
        // The privacy page URL is the server's agreement path.
        assertEquals(server.hostUrl() + "/my/readAgreement", page.getStringExtra("url"))
    }

    @Test
    fun equalVersionDoesNotOpenTheUpgradeScreen() {
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 120
        val version = Robolectric.buildActivity(VersionInfoActivity::class.java).setup().get()
        version.findViewById<TextView>(R.id.tv_set_version).performClick()
        // With equal versions, the screen reports that the app is up to date and starts no upgrade
        // screen.
        TestSupport.waitUntil { version.findViewById<TextView>(R.id.tv_new_version).text.toString() == "已是最新版" }
        assertNull(started(UpgradeAppActivity::class.java))
    }

    @Test
    fun forcedUpdateHasNoWayOut() {
        val intent = Intent(app, UpgradeAppActivity::class.java).putExtra("androidDownloadUrl", server.hostUrl() + "/files/app-1.2.0.apk")
            .putExtra("version", "1.2.0").putExtra("description", "修复").putExtra("forceUpdate", true)
        val screen = Robolectric.buildActivity(UpgradeAppActivity::class.java, intent).setup().get()
        // Back is ignored while an update is forced.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        // closing a forced update leaves the app: every screen finishes
        screen.findViewById<ImageView>(R.id.iv_update_pop_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun identityCheckUploadsThreePhotosAndSubmits() {
        login()
        val events = mutableListOf<Int>()
        val subscription = RxBus.getInstance().toObservable(EventTag::class.java).subscribe { events.add(it.code) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // One 1024-byte image is held, and it is picked for each of the three cards.
        DeviceImages.hold(listOf(File(app.cacheDir, "id.jpg").apply { writeBytes(ByteArray(1024) { it.toByte() }) }.path))
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        val before = server.rows("files").size
        // The three cards are filled in order, and i counts the uploads expected so far.
        listOf(R.id.iv_authentication_positive, R.id.iv_authentication_back, R.id.iv_authentication_last).forEachIndexed { i, id ->
            // tap the card, pick from the album, tick the photo, confirm
            screen.findViewById<ImageView>(id).performClick()
            TestSupport.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
            shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_pop_album).performClick()
            var pick: Intent? = null
            TestSupport.waitUntil { pick = started(PhotoPickerActivity::class.java); pick != null }
            val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick).setup()
            val grid = picker.get().supportFragmentManager.findFragmentByTag("tag")!!.requireView() as RecyclerView
            TestSupport.waitUntil { grid.childCount == 1 }
            grid.getChildAt(0).findViewById<CheckBox>(R.id.cb_selected).performClick()
            picker.get().findViewById<TextView>(R.id.tv_right).performClick()
            // Each picker is torn down before the next card, so the next card's picker is the one
            // found in the queue.
            picker.pause().stop().destroy()
            // the screen takes the upload's answer for this card before the next card is tapped
            TestSupport.waitUntil { server.rows("files").size == before + i + 1 && ShadowDialog.getLatestDialog()?.isShowing != true }
        }
        // Runs the remaining posted main-thread work so the screen has taken all three uploads
        // before submitting.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.findViewById<TextView>(R.id.tv_authentication_submit).performClick()
        TestSupport.waitUntil { screen.isFinishing }
        // Submitting must mark the account as validated on the server and post event code 1406 on
        // RxBus.
        assertTrue(server.user("13800000002")!!.get("isValidate").asBoolean)
        assertTrue(1406 in events)
        // Disposes the subscription so it does not keep collecting events after the test ends.
        subscription.dispose()
    }
}
