/*
 * Robolectric tests of choosing a province, city, area, street and community, against one stub
 * server shared by the class and re-selected as the host before every test. Robolectric only
 * records the activities the app starts, so the tests pop those intents and build each following
 * screen from them. The walk from the street list to the community list is shared by several
 * tests. Small helpers wait until list rows are bound before tapping them and collect the texts
 * rows show.
 */
package com.elvitra.maitang.community

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.community.ui.AreaActivity
import com.elvitra.maitang.module.community.ui.CityActivity
import com.elvitra.maitang.module.community.ui.CommunityActivity
import com.elvitra.maitang.module.community.ui.PrinceActivity
import com.elvitra.maitang.module.community.ui.SelectCommunityActivity
import com.elvitra.maitang.module.community.ui.SelectStreetActivity
import com.elvitra.maitang.module.community.ui.StreetActivity
import com.elvitra.maitang.module.community.ui.StreetSearchFragment
import com.elvitra.maitang.module.main.MainActivity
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

/** Choosing the area, street and community, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class AreaSelectionTest {
    companion object {
        // one server for the class: the app's repositories are singletons that keep the first host
        private val server: StubServer by lazy { StubServer.start() }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        // Repeated before every test, so the host setting points at this server whatever earlier
        // tests saved.
        TestSupport.use(server)
    }

    private fun RecyclerView.tap(position: Int) {
        // A row can only be clicked once its holder is bound, which needs the adapter to hold the
        // row and the list to have laid it out.
        TestSupport.waitUntil { (adapter?.itemCount ?: 0) > position && findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun next(): Intent {
        var i: Intent? = null
        // Polls until an intent appears, keeps the first one, and fails after about ten seconds.
        TestSupport.waitUntil { i = started(); i != null }
        return i!!
    }

    /** The community list as the street list's first row opens it. */
    private fun communities(): SelectCommunityActivity {
        // These are the province, city and area extras the street list is opened with.
        val extras = Intent().putExtra("province", "330000").putExtra("city", "330100").putExtra("cityName", "杭州市").putExtra("area", "330106")
        val streets = Robolectric.buildActivity(SelectStreetActivity::class.java, Intent(app, SelectStreetActivity::class.java).putExtras(extras)).setup().get()
        streets.findViewById<RecyclerView>(R.id.rv_location).tap(0)
        val next = started()!!
        assertEquals(SelectCommunityActivity::class.java.name, next.component!!.className)
        assertEquals("330106001", next.getStringExtra("street"))
        return Robolectric.buildActivity(SelectCommunityActivity::class.java, next).setup().get()
    }

    @Test
    fun locatedStreetIsShownAndKept() {
        // Granted up front, since no one answers the permission dialog here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741; longitude = 120.1257 })
        val activity = Robolectric.buildActivity(AreaActivity::class.java).setup().get()
        TestSupport.waitUntil { UserPrefs.street == "330106001" }
        assertEquals("杭州市", activity.findViewById<TextView>(R.id.tv_street_current).text.toString())
        val areas = activity.findViewById<RecyclerView>(R.id.rv_location)
        TestSupport.waitUntil { areas.adapter!!.itemCount == 2 } // 西湖区, 上城区 of 杭州市
        // Clears the test location so later tests do not see it.
        LocationClient.setTestLocation(null)
    }

    @Test
    fun streetThenCommunityAreStoredAndMainOpens() {
        var event = 0
        // Keeps the code of the last EventTag posted while subscribed.
        val sub = RxBus.getInstance().toObservable(EventTag::class.java).subscribe { event = it.code }
        val communities = communities()
        val list = communities.findViewById<RecyclerView>(R.id.rv_location)
        // No wait follows the tap, so storing the choice, posting the event and starting
        // MainActivity must all happen within the click.
        list.tap(0)
        sub.dispose()
        assertEquals("330106001", UserPrefs.street)
        assertEquals("330106", UserPrefs.area)
        assertTrue(UserPrefs.communityId.isNotEmpty())
        assertEquals(1401, event)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(communities.isFinishing)
    }

    @Test
    fun communityListLoadsTheNextPageAtItsEnd() {
        val list = communities().findViewById<RecyclerView>(R.id.rv_location)
        TestSupport.waitUntil { list.adapter?.itemCount == 10 } // the street has 12: a page of 10
        // The touches go to the list's parent rather than to the list itself.
        val refresh = list.parent as View
        // the finger drags the list up, past its end
        val at = SystemClock.uptimeMillis()
        val x = refresh.width / 2f
        // Point i is at time at+16i ms and y = height−10−40i px. At i=0 the finger is 10 px above
        // the bottom, and at i=20 it is 800 px higher after 320 ms, so the drag moves upward.
        val drag = { action: Int, i: Int -> refresh.dispatchTouchEvent(MotionEvent.obtain(at, at + i * 16L, action, x, refresh.height - 10f - i * 40, 0)) }
        drag(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..20) drag(MotionEvent.ACTION_MOVE, i)
        drag(MotionEvent.ACTION_UP, 20)
        // The second page adds the street's last two communities.
        TestSupport.waitUntil { list.adapter?.itemCount == 12 }
    }

    @Test
    fun provinceThenCityComeBackToTheAreaScreen() {
        // Kept as a controller so that a new intent can later be delivered to this same screen.
        val area = Robolectric.buildActivity(AreaActivity::class.java).setup()
        area.get().findViewById<View>(R.id.tv_street_current).performClick()
        val provinces = Robolectric.buildActivity(PrinceActivity::class.java, next()).setup().get()
        provinces.findViewById<RecyclerView>(R.id.rv_location).tap(0)
        val cities = Robolectric.buildActivity(CityActivity::class.java, next()).setup().get()
        cities.findViewById<RecyclerView>(R.id.rv_location).tap(0)
        assertTrue(cities.isFinishing)
        // as Android starts it: an area screen of launch mode singleTask comes back, else a new one lands on top
        val intent = next()
        val top = if (app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
            // newIntent hands the intent to the existing screen; otherwise a new AreaActivity is
            // built from it.
            area.newIntent(intent).get() else Robolectric.buildActivity(AreaActivity::class.java, intent).setup().get()
        assertEquals("杭州市", top.findViewById<TextView>(R.id.tv_street_current).text.toString())
    }

    @Test
    fun streetScreenOpensTheStreetSearch() {
        val street = Robolectric.buildActivity(StreetActivity::class.java).setup().get()
        street.findViewById<View>(R.id.tv_input_keyword).performClick()
        // The street search opens as a fragment named in the started intent's extra.
        assertEquals(StreetSearchFragment::class.java.name, next().getStringExtra("fragment"))
    }

    @Test
    fun streetSearchListsMatchesAndSaysWhenNone() {
        // ContainerActivity shows the fragment whose class name is given in the fragment extra.
        val intent = Intent(app, ContainerActivity::class.java).putExtra("fragment", StreetSearchFragment::class.java.name)
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val list = findRecycler(activity.findViewById(R.id.rcy_list))
        activity.findViewById<EditText>(R.id.edit_street_name).setText("湖滨")
        // A match must be listed and a non-matching street gone, so the list is replaced rather
        // than appended to.
        TestSupport.waitUntil { rowTexts(list).let { "湖滨街道" in it && "西溪街道" !in it } }
        activity.findViewById<EditText>(R.id.edit_street_name).setText("没有这条街")
        // With no match, the list shows a message quoting the search words.
        TestSupport.waitUntil { "没有搜到“没有这条街”相关结果" in rowTexts(list) }
    }

    @Test
    fun communityPickIsStoredAndMainOpens() {
        UserPrefs.street = "330106001"
        val activity = Robolectric.buildActivity(CommunityActivity::class.java).setup().get()
        findRecycler(activity.findViewById(R.id.rcy_list)).tap(0)
        // Again no wait follows the tap: the key and name are stored and MainActivity is started
        // within the click.
        assertEquals("c-01", UserPrefs.communityKey)
        assertEquals("西溪花园", UserPrefs.communityName)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun findRecycler(v: View): RecyclerView =
        if (v is RecyclerView) v else (0 until (v as android.view.ViewGroup).childCount).map { v.getChildAt(it) }.firstNotNullOf { runCatching { findRecycler(it) }.getOrNull() }

    private fun rowTexts(list: RecyclerView): List<String> {
        // measure(0, 0) passes an unspecified measure spec, and the layout gives the list a
        // 1080×1920 area so its rows exist as children when they are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /**
     * Walks depth first and skips empty texts; an EditText is a TextView, so typed text is read
     * too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
