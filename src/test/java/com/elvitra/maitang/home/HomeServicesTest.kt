/*
 * Robolectric tests of the home tab, the menu screens, the service page's goods, goods search with
 * its history, repair types and category picking, against one stub server shared by the class.
 * Before each test the host setting is pointed at that server and a street is stored. The app's
 * started activities are only recorded, so next pops their intents while skipping the upgrade
 * screen the main screen may start, and tests build following screens from them. View-tree walks
 * locate nested views and read the texts they show.
 */
package com.elvitra.maitang.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elvitra.app.upgrade.UpgradeAppActivity
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.data.bean.Category
import com.elvitra.maitang.module.community.ui.MoreMenuActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.property.ui.NewServiceFragment
import com.elvitra.maitang.module.property.ui.SearchGoodsActivity
import com.elvitra.maitang.module.property.ui.ServiceMoreMenuActivity
import com.elvitra.maitang.module.repair.ui.RepairActivity
import com.elvitra.maitang.module.square.category.ui.CategoryActivity
import com.elvitra.maitang.module.webview.MyWebViewActivity
import com.elvitra.maitang.util.UserPrefs
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Home tab, services, goods search, repair and categories, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class HomeServicesTest {
    companion object {
        // one server for the class: the app's repositories are singletons that keep the first host
        private val server: StubServer by lazy { StubServer.start() }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        TestSupport.use(server)
        // Every test starts with this street stored.
        UserPrefs.street = "330106001"
    }

    private fun RecyclerView.tap(position: Int) {
        // Clicks only once the adapter holds the row and the list has bound its holder.
        TestSupport.waitUntil { (adapter?.itemCount ?: 0) > position && findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Each poll pops one intent and discards an upgrade intent, so the first other intent is
     * returned.
     */
    private fun next(): Intent {
        var i: Intent? = null
        // the main screen's start-up check may offer the server's newer version in between
        TestSupport.waitUntil { i = shadowOf(app).nextStartedActivity; i != null && i!!.component?.className != UpgradeAppActivity::class.java.name }
        return i!!
    }

    /**
     * Returns a depth-first list of the non-empty texts under v, including EditTexts.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Searches in pre-order: v itself first, then each child's subtree in order, returning null
     * when nothing matches.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? =
        if (type.isInstance(v)) type.cast(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun homeTabShowsBannersAndMenusAndTapsOpen() {
        // Clears the first-run flag so the main screen opens without the privacy dialog.
        UserPrefs.markNotFirst()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get() // its first tab
        TestSupport.waitUntil { activity.findViewById<View>(R.id.bn_top)?.let { find(it, ViewPager::class.java) }?.adapter?.count == 2 } // the street's community banners
        val menu = activity.findViewById<RecyclerView>(R.id.rv_menu)
        TestSupport.waitUntil { menu.adapter?.itemCount == 8 } // nine menus, eight cells
        // Each tap's intent is popped by next before the following tap, so the three started
        // screens are checked in order.
        menu.tap(7)
        assertEquals(MoreMenuActivity::class.java.name, next().component!!.className)
        menu.tap(1) // code 10000
        val service = next()
        assertEquals(NewServiceFragment::class.java.name, service.getStringExtra("fragment"))
        menu.tap(0) // a web menu
        val web = next()
        assertEquals(MyWebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("/message/propertyNotice"))
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_top_notice).text == "停水通知" }
        activity.findViewById<View>(R.id.tv_top_notice).performClick()
        val notice = next()
        assertEquals(MyWebViewActivity::class.java.name, notice.component!!.className)
        // The notice link is server.hostUrl() plus the notice path and the notice's key: with host
        // H it is H/message/propertyNotice?primaryKey=n-1.
        assertEquals(server.hostUrl() + "/message/propertyNotice?primaryKey=n-1", notice.getStringExtra("url"))
    }

    @Test
    fun moreMenusListAllMenus() {
        val more = Robolectric.buildActivity(MoreMenuActivity::class.java).setup().get()
        val list = find(more.window.decorView, RecyclerView::class.java)!!
        // The full list shows all nine menus, against eight cells on the home tab.
        TestSupport.waitUntil { list.adapter?.itemCount == 9 }
        list.tap(8) // needs a login
        // Without a login, this menu opens the login screen.
        assertTrue(next().component!!.className.contains("Login"))
        val service = Robolectric.buildActivity(ServiceMoreMenuActivity::class.java).setup().get()
        val services = find(service.window.decorView, RecyclerView::class.java)!!
        TestSupport.waitUntil { services.adapter?.itemCount == 4 }
    }

    @Test
    fun newServiceSearchOpensGoodsSearch() {
        UserPrefs.markNotFirst()
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_menu)
        TestSupport.waitUntil { menu.adapter?.itemCount == 8 }
        menu.tap(1) // the service page, as the home tab opens it
        // Counted before the page opens, so the wait below looks for exactly two new goods
        // requests.
        val asked = server.requests().count { it.endsWith("listCommodity") }
        // The service page is hosted by ContainerActivity, built from the intent the tap started.
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, next()).setup().get()
        val goods = activity.findViewById<RecyclerView>(R.id.rv_goods)
        // the goods are asked for twice (before and after the channel is known): the list holds them after both answers
        TestSupport.waitUntil { server.requests().count { it.endsWith("listCommodity") } == asked + 2 && texts(goods).contains("家电清洗") }
        Thread.sleep(300) // either answer may come last: let it arrive
        shadowOf(Looper.getMainLooper()).idle()
        // Checked again after the late answer is handled, so the second answer must not empty the
        // list.
        assertTrue(texts(goods).contains("家电清洗"))
        goods.tap(0)
        val detail = next()
        assertEquals(MyWebViewActivity::class.java.name, detail.component!!.className)
        // The first goods row opens its detail page at the host plus /shop/goodsDetail and the
        // goods key.
        assertEquals(server.hostUrl() + "/shop/goodsDetail?primaryKey=g-1", detail.getStringExtra("url"))
        activity.findViewById<View>(R.id.tv_search_bg).performClick()
        val search = next()
        assertEquals(SearchGoodsActivity::class.java.name, search.component!!.className)
        // The search screen receives the channel the service page learned.
        assertEquals("ch-service", search.getStringExtra("channelId"))
    }

    private fun search(words: String) =
        Robolectric.buildActivity(SearchGoodsActivity::class.java, Intent(app, SearchGoodsActivity::class.java).putExtra("channelId", "ch-service").putExtra("channelType", "")).setup().also {
            it.get().findViewById<EditText>(R.id.edit_search_name).apply { setText(words); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        }

    @Test
    fun goodsSearchFindsAndSaysWhenNone() {
        val found = search("清洗").get()
        // A match shows its name and its price.
        TestSupport.waitUntil { texts(found.findViewById(R.id.fl_search)).containsAll(listOf("家电清洗", "¥79.00")) }
        val none = search("火箭").get()
        // With no match, the screen shows a message quoting the words.
        TestSupport.waitUntil { texts(none.findViewById(R.id.fl_search)).any { it.contains("没有搜到“火箭”") } }
    }

    @Test
    fun historySurvivesRestart() {
        // Destroyed after searching, so the history below must come from storage that outlives the
        // screen.
        search("清洗").pause().stop().destroy()
        val again = search("").get() // an empty search stores nothing and keeps the history shown
        val labels = again.findViewById<View>(R.id.labels_history)
        // Exactly one label is shown: the earlier word.
        TestSupport.waitUntil { texts(labels) == listOf("清洗") }
        again.findViewById<View>(R.id.tv_search_history_clear).performClick()
        // Clearing empties the shown labels.
        TestSupport.waitUntil { texts(labels).isEmpty() }
    }

    @Test
    fun repairShowsTypesAndInfo() {
        val activity = Robolectric.buildActivity(RepairActivity::class.java).setup().get()
        val types = activity.findViewById<RecyclerView>(R.id.rv_repair_type)
        val info = activity.findViewById<RecyclerView>(R.id.rv_maintain_content)
        TestSupport.waitUntil { types.adapter?.itemCount == 3 && info.adapter?.itemCount == 3 } // 全部 + two types; every repair
        types.tap(2) // 家电维修
        // Picking a type narrows the info list to that type's one repair.
        TestSupport.waitUntil { info.adapter?.itemCount == 1 }
    }

    @Test
    fun categoryPickIsPostedAsItsEvent() {
        // Opened for the handStick category type with empty content.
        val intent = Intent(app, CategoryActivity::class.java).putExtra(CategoryActivity.CATEGORY_TYPE, "handStick").putExtra(CategoryActivity.CATEGOTY_CONTENT, "")
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
        val area = activity.findViewById<ViewGroup>(R.id.fl_category_item)
        TestSupport.waitUntil { area.childCount == 8 } // 全部 + seven categories
        var picked: EventTag? = null
        val sub = RxBus.getInstance().toObservable(EventTag::class.java).subscribe { picked = it }
        // Child 1 is the first category after 全部.
        area.getChildAt(1).findViewById<View>(R.id.tv_item_category).performClick()
        // The event may be posted later, so the test waits for it.
        TestSupport.waitUntil { picked != null }
        sub.dispose()
        // The pick is posted as event code 1410 with the picked category as its tag, and the
        // screen closes.
        assertEquals(1410, picked!!.code)
        assertEquals("邻里互助", (picked!!.tag as Category.CategoryInfoBean).categoryName)
        assertTrue(activity.isFinishing)
    }
}
