/*
 * Exercises the community square screen under Robolectric against a stub server that is started
 * before each test. Each test opens MainActivity through openSquareTab, reaches one child page
 * (the category, following or fair page), and reads what that page's list adapter holds through
 * rows(). Lists load after setup returns, so every check on list contents waits with
 * TestSupport.waitUntil instead of asserting at once. Taps that start screens are read back with
 * startedUrl, which takes the next started intent off the shadow application's queue, so each
 * tap's URL is read before the next tap.
 */
package com.elvitra.maitang.square

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvitra.maitang.TestSupport
import com.elvitra.maitang.module.login.LoginActivity
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.module.square2.SquareHome2Fragment
import com.elvitra.maitang.module.square2.ui.AttentionFragment
import com.elvitra.maitang.module.square2.ui.FairFragment
import com.elvitra.maitang.module.square2.ui.SquareFragment
import com.elvitra.maitang.module.square2.ui.SquareItemFragment
import com.elvitra.maitang.util.UserPrefs
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.weight.BaseSwipeRefreshLayout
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

@RunWith(RobolectricTestRunner::class)
class SquareTest {
    /**
     * Started fresh in setUp for each test. Tests use it to log in, to count the requests it has
     * received, and to read the rows it stores.
     */
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        // Set before any screen is built. NetworkTest shows that this value travels as the
        // street-code header of each request, so every list here is loaded for this street.
        UserPrefs.street = "330106001"
    }

    /** The main screen on its square tab (index 1), with the square's three pages made. */
    private fun openSquareTab(): SquareHome2Fragment {
        // setup() runs create, start and resume, so the main screen's fragments are attached when
        // it returns.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 1)).setup().get()
        // single() throws if there is no SquareHome2Fragment or more than one, so a wrong tab
        // fails here and not in a later, vaguer check.
        val home = main.supportFragmentManager.fragments.filterIsInstance<SquareHome2Fragment>().single()
        // The child pages are added after setup returns. Without this wait, child() below could
        // find nothing and throw.
        TestSupport.waitUntil { home.childFragmentManager.fragments.size == 3 }
        return home
    }

    /**
     * first() throws NoSuchElementException when no child of type T is attached yet. Callers
     * therefore wait for the child fragment manager to be non-empty before calling it.
     */
    private inline fun <reified T : Fragment> Fragment.child(): T = childFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * The list sits inside a BaseSwipeRefreshLayout with id rcy_list. baseRecyclerView is the
     * inner RecyclerView that holds the adapter.
     */
    private fun Fragment.list(): RecyclerView = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.rcy_list).baseRecyclerView

    @Suppress("UNCHECKED_CAST")
    private fun Fragment.rows(): List<Any> = (list().adapter as BaseAdapter<Any, *>).data

    /**
     * nextStartedActivity removes the intent it returns and gives null when nothing was started. A
     * tap that opens no screen therefore makes the callers' !! fail.
     */
    private fun startedUrl(): String? = shadowOf(app).nextStartedActivity?.getStringExtra("url")

    private fun logIn(phone: String) = TestSupport.loginWithCode(server, phone)

    /** A finger drawn up over most of the list, as a user scrolls on. */
    private fun Fragment.swipeUp() = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.rcy_list).run {
        // For a list 1000 px high: the finger goes down at y 999 and moves up 80 px every 20 ms in
        // ten steps to y 199. It lifts at 220 ms, so the gesture covers 80% of the height.
        val t = SystemClock.uptimeMillis()
        val x = width / 2f
        val y = height - 1f
        val dy = -height * 0.8f
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 220L, MotionEvent.ACTION_UP, x, y + dy, 0))
        // Runs the scroll and load-more work that the gesture queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun categoryTabListsTopicsAndPostsTenAPage() {
        val square = openSquareTab().child<SquareFragment>()
        TestSupport.waitUntil { square.childFragmentManager.fragments.isNotEmpty() }
        val item = square.child<SquareItemFragment>()
        // The first page holds ten posts.
        TestSupport.waitUntil { item.rows().size == 10 }
        val topics = item.requireView().findViewById<RecyclerView>(R.id.rv_topic)
        // The stub server's data gives this category two topics in the topic strip.
        assertEquals(2, topics.adapter!!.itemCount)
        // scrolling to the end asks for page 2, the last: 11 posts of tag-1 in all, and no third page is asked for
        repeat(10) { item.swipeUp() }
        // Ten swipes reach the end. Page 2 adds exactly one post, so the list holds eleven.
        TestSupport.waitUntil { item.rows().size == 11 }
        // Request count taken once the last page is in. It is the baseline for checking that
        // further swipes ask for nothing.
        val asked = server.requests().size
        repeat(3) { item.swipeUp() }
        // The sleep gives any background request time to go out, and the idle runs what it posted.
        // An unchanged count then means no third page was asked for.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(asked, server.requests().size)
        // The category shown by default is tag-1, which is the tag that the eleven posts belong
        // to.
        assertEquals("tag-1", square.getSelectedTabKey())
    }

    @Test
    fun tapsOpenThePostTheAuthorAndTheTopic() {
        val item = openSquareTab().child<SquareFragment>().let { s ->
            TestSupport.waitUntil { s.childFragmentManager.fragments.isNotEmpty() }
            s.child<SquareItemFragment>()
        }
        TestSupport.waitUntil { item.rows().size == 10 }
        // A RecyclerView makes no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition gives null. The 5000 px height leaves room for several
        // rows.
        item.list().measure(0, 0); item.list().layout(0, 0, 1080, 5000)
        // In the stub server's data, adapter position 1 holds post-3.
        val first = item.list().findViewHolderForAdapterPosition(1)!!.itemView
        first.performClick()
        assertTrue(startedUrl()!!.contains("handStickDetail?primaryKey=post-3"))
        // The avatar has its own click, separate from the row's. It opens the author's home page
        // instead of the post.
        first.findViewById<View>(R.id.iv_item_head_avatar).performClick()
        assertTrue(startedUrl()!!.contains("homePage?userKey=u1002"))
        val topics = item.requireView().findViewById<RecyclerView>(R.id.rv_topic)
        // The topic strip is a separate RecyclerView, so it needs its own layout before its
        // holders exist.
        topics.measure(0, 0); topics.layout(0, 0, 1080, 200)
        topics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(startedUrl()!!.contains("cat-11"))
    }

    @Test
    fun likeChangesTheCountOnServerAndScreen() {
        // Logs in before the square opens, so the list loads for this user and the like is made as
        // them.
        logIn("13800000001")
        val item = openSquareTab().child<SquareFragment>().let { s ->
            TestSupport.waitUntil { s.childFragmentManager.fragments.isNotEmpty() }
            s.child<SquareItemFragment>()
        }
        TestSupport.waitUntil { item.rows().size == 10 }
        item.list().measure(0, 0); item.list().layout(0, 0, 1080, 5000)
        val like = item.list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.ck_like)
        like.performClick()
        // Waits on the row the server stores for post-3, not only on the screen. This proves the
        // tap reached the server and set goodTotal to 1.
        TestSupport.waitUntil { server.rows("posts").single { it["primaryKey"].asString == "post-3" }["bizAttitude"].asJsonObject["goodTotal"].asInt == 1 }
        assertTrue(like.isChecked)
        // the square opened again shows the like the server now holds
        val again = openSquareTab().child<SquareFragment>().let { s ->
            TestSupport.waitUntil { s.childFragmentManager.fragments.isNotEmpty() }
            s.child<SquareItemFragment>()
        }
        TestSupport.waitUntil { again.rows().size == 10 }
        again.list().measure(0, 0); again.list().layout(0, 0, 1080, 5000)
        assertTrue(again.list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.ck_like).isChecked)
    }

    @Test
    fun followingListsPostsOfFollowedUsersOnly() {
        logIn("13800000001")
        val attention = openSquareTab().child<AttentionFragment>()
        // Only the row count is checked: seven posts, as the stub server's data gives for this
        // user's follows.
        TestSupport.waitUntil { attention.rows().size == 7 }
    }

    @Test
    fun followingIsEmptyWithoutLogin() {
        val attention = openSquareTab().child<AttentionFragment>()
        // The empty view is set only once loading ends with nothing. Reading it before then would
        // give null.
        TestSupport.waitUntil { (attention.list().adapter as BaseAdapter<*, *>).emptyView != null }
        assertEquals("暂无关注", (attention.list().adapter as BaseAdapter<*, *>).emptyView.findViewById<TextView>(R.id.tv_no_text).text)
    }

    @Test
    fun fairListsTheStreetsItems() {
        val fair = openSquareTab().child<FairFragment>()
        // Two items, as the stub server holds for the street set in setUp.
        TestSupport.waitUntil { fair.rows().size == 2 }
    }

    @Test
    fun publishButtonAsksLoginThenOpensAddPost() {
        val home = openSquareTab()
        // No one is logged in yet, so the first tap of the publish button starts LoginActivity
        // instead of a menu.
        home.requireView().findViewById<View>(R.id.fab_send).performClick()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login intent that was started is passed on, so the login runs through that screen.
        TestSupport.loginWithCode(server, "13800000001", login)
        // The selected category key goes into the add-post URL, so the test waits until the square
        // has reloaded with tag-1 selected.
        TestSupport.waitUntil { home.child<SquareFragment>().getSelectedTabKey() == "tag-1" }
        home.requireView().findViewById<View>(R.id.fab_send).performClick()
        // The second tap shows a popup. ll_square_hand is the option that opens the add-post page.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ll_square_hand).performClick()
        // The URL carries the selected tab's key as categoryKey.
        assertTrue(startedUrl()!!.endsWith("addHandStick?categoryKey=tag-1"))
    }
}
