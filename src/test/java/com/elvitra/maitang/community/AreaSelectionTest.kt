package com.elvitra.maitang.community

import android.Manifest
import android.content.Intent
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
import com.elvitra.maitang.module.community.ui.StreetSearchFragment
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.util.UserPrefs
import com.syvara.community.R
import com.syvara.core.app.base.ContainerActivity
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.quavivio.changehost.HostConfig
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

/** Choosing the area, street and community (issue 5), against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class AreaSelectionTest {
    companion object {
        // one server for the class: the app's repositories are singletons that keep the first host
        private val server: StubServer by lazy { StubServer.start() }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        HostConfig.save(server.baseUrl(), server.hostUrl())
        HostConfig.hostChangedCallback()?.invoke()
    }

    private fun RecyclerView.tap(position: Int) {
        TestSupport.waitUntil { (adapter?.itemCount ?: 0) > position && findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun locatedStreetIsShownAndKept() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        LocationClient.setTestLocation(BDLocation().apply { latitude = 30.2741; longitude = 120.1257 })
        val activity = Robolectric.buildActivity(AreaActivity::class.java).setup().get()
        TestSupport.waitUntil { UserPrefs.street == "330106001" }
        assertEquals("杭州市", activity.findViewById<TextView>(R.id.tv_street_current).text.toString())
        val areas = activity.findViewById<RecyclerView>(R.id.rv_location)
        TestSupport.waitUntil { areas.adapter!!.itemCount == 2 } // 西湖区, 上城区 of 杭州市
        LocationClient.setTestLocation(null)
    }

    @Test
    fun streetThenCommunityAreStoredAndMainOpens() {
        val extras = Intent().putExtra("province", "330000").putExtra("city", "330100").putExtra("cityName", "杭州市").putExtra("area", "330106")
        val streets = Robolectric.buildActivity(SelectStreetActivity::class.java, Intent(app, SelectStreetActivity::class.java).putExtras(extras)).setup().get()
        streets.findViewById<RecyclerView>(R.id.rv_location).tap(0)
        val next = started()!!
        assertEquals(SelectCommunityActivity::class.java.name, next.component!!.className)
        assertEquals("330106001", next.getStringExtra("street"))

        var event = 0
        val sub = RxBus.getInstance().toObservable(EventTag::class.java).subscribe { event = it.code }
        val communities = Robolectric.buildActivity(SelectCommunityActivity::class.java, next).setup().get()
        val list = communities.findViewById<RecyclerView>(R.id.rv_location)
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
    fun provinceThenCityComeBack() {
        val provinces = Robolectric.buildActivity(PrinceActivity::class.java).setup().get()
        provinces.findViewById<RecyclerView>(R.id.rv_location).tap(0)
        val next = started()!!
        assertEquals(CityActivity::class.java.name, next.component!!.className)
        assertEquals("330000", next.getStringExtra("province"))

        var picked: Map<*, *>? = null
        val sub = RxBus.getInstance().toObservable(EventTag::class.java).subscribe { if (it.code == 666) picked = it.tag as Map<*, *> }
        val cities = Robolectric.buildActivity(CityActivity::class.java, next).setup().get()
        cities.findViewById<RecyclerView>(R.id.rv_location).tap(0)
        sub.dispose()
        assertEquals("330100", picked!!["city"])
        assertEquals("杭州市", picked!!["cityName"])
        assertTrue(cities.isFinishing)
    }

    @Test
    fun streetSearchListsMatchesAndSaysWhenNone() {
        val intent = Intent(app, ContainerActivity::class.java).putExtra("fragment", StreetSearchFragment::class.java.name)
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val list = findRecycler(activity.findViewById(R.id.rcy_list))
        activity.findViewById<EditText>(R.id.edit_street_name).setText("湖滨")
        TestSupport.waitUntil { rowTexts(list).let { "湖滨街道" in it && "西溪街道" !in it } }
        activity.findViewById<EditText>(R.id.edit_street_name).setText("没有这条街")
        TestSupport.waitUntil { rowTexts(list).any { it.contains("没有搜到") } }
    }

    @Test
    fun communityPickIsStoredAndMainOpens() {
        UserPrefs.street = "330106001"
        val activity = Robolectric.buildActivity(CommunityActivity::class.java).setup().get()
        findRecycler(activity.findViewById(R.id.rcy_list)).tap(0)
        assertEquals("c-01", UserPrefs.communityKey)
        assertEquals("西溪花园", UserPrefs.communityName)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun findRecycler(v: View): RecyclerView =
        if (v is RecyclerView) v else (0 until (v as android.view.ViewGroup).childCount).map { v.getChildAt(it) }.firstNotNullOf { runCatching { findRecycler(it) }.getOrNull() }

    private fun rowTexts(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
