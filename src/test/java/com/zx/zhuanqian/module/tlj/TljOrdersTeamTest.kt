/*
 * Checks the coupon order lists and the team screens in server mode. The test's own actions go
 * through DataApi after logging in. Other users are created, and act, by posting JSON straight to
 * the replacement server on its local port, as a friend would outside the app. Each screen is
 * opened with Robolectric, idled until its calls answer, and read through its pager's fragments.
 * Recreating an activity checks that restored fragments keep their tab's filter.
 */
package com.zx.zhuanqian.module.tlj

import com.zx.zhuanqian.data.serverModeLoggedOut
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.team.viewmodel.TeamFragment
import app.team.viewmodel.TeamPagerAdapter
import app.tlj.order.OrderListBaseActivity
import app.tlj.order.TljOrderListFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.module.tlj.order.TljMyOrderActivity
import com.zx.zhuanqian.module.tlj.order.TljTeamOrderActivity
import com.zx.zhuanqian.module.tlj.team.TljMyTeamActivity
import com.zx.zhuanqian.module.tlj.team.TljSearchTeamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The coupon orders (own and the team's, by status) and the team (fans by type, search), in server mode. */
@RunWith(RobolectricTestRunner::class)
class TljOrdersTeamTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        serverModeLoggedOut(app)
    }

    /**
     * Fifteen rounds of a 30 ms sleep and 100 ms of looper time: about 0.45 s real and 1.5 s of
     * looper time.
     */
    private fun idle(times: Int = 15) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A friend signs up through the inviter's link (outside the app) and may buy with a coupon. */
    private fun post(path: String, body: JsonObject): JsonObject {
        // doOutput makes the request a POST with the JSON text as its body; reading the input
        // stream throws on an error status, which fails the test.
        val connection = URL("http://127.0.0.1:18080/$path").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JsonParser.parseString(connection.inputStream.readBytes().decodeToString()).asJsonObject
    }

    /**
     * A null inviteCode is sent as JSON null. The answer's data object carries the AuthToken,
     * invitation_code and user_name that the tests read later.
     */
    private fun signUp(openId: String, inviteCode: String?): JsonObject = post("app/login", JsonObject().apply {
        addProperty("open_id", openId); addProperty("access_token", "t"); addProperty("invite_code", inviteCode)
    }).getAsJsonObject("data")

    /**
     * Logs in through the app and returns the code that fans sign up with.
     */
    private fun login(openId: String): String {
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX(openId, "token", "", it) })
        return DataApi.userBaseInfo!!.InvitationCode!!
    }

    /**
     * requireView fails if the tab's fragment has no view yet, so the pager must already have
     * created it.
     */
    private fun OrderListBaseActivity.rows(tab: Int) =
        pagerAdapter.getItem(tab).requireView().findViewById<RecyclerView>(R.id.tlj_order_recycler).adapter!!.itemCount

    @Test
    fun orderTabsFilterByStatusForOwnAndTeamOrders() {
        val code = login("tlj-orders-" + System.nanoTime())
        // Two own orders come from g1 and g2; the fan's g3 order is the one team order.
        assertTrue(await { DataApi.exchangeTljMoney("g1", it) }.enabled)
        assertTrue(await { DataApi.exchangeTljMoney("g2", it) }.enabled)
        val fan = signUp("tlj-orders-fan-" + System.nanoTime(), code)
        post("content/taoliji/exchangelijin", JsonObject().apply {
            addProperty("AuthToken", fan.get("AuthToken").asString); addProperty("goodsId", "g3")
        })

        val mineScreen = Robolectric.buildActivity(TljMyOrderActivity::class.java).setup()
        val mine = mineScreen.get()
        idle()
        // Both orders show in the first two tabs, and none in the other three.
        assertEquals(listOf(2, 2, 0, 0, 0), (0 until 5).map { mine.rows(it) })
        val frozen = mine.pagerAdapter.getItem(2).requireView()
        // An empty tab shows its no-data layout.
        assertEquals(View.VISIBLE, frozen.findViewById<ConstraintLayout>(R.id.tlj_order_nodata_layout).visibility)
        mine.pagerAdapter.getItem(0).requireView().findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh).autoLoadMore()
        idle()
        assertEquals("past the last page nothing is added", 2, mine.rows(0))
        // the system rebuilds the screen (a rotation, or the process restored): each tab keeps its filter
        mineScreen.recreate()
        idle()
        // The restored fragments are read from the fragment manager, in its order, rather than
        // through the new pager adapter.
        assertEquals(listOf(2, 2, 0, 0, 0), mineScreen.get().supportFragmentManager.fragments.filterIsInstance<TljOrderListFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.tlj_order_recycler).adapter!!.itemCount })

        val team = Robolectric.buildActivity(TljTeamOrderActivity::class.java).setup().get()
        idle()
        assertEquals(listOf(1, 1, 0, 0, 0), (0 until 5).map { team.rows(it) })
    }

    @Test
    fun teamShowsFansByTypePagesAndSearchesByName() {
        val code = login("tlj-team-" + System.nanoTime())
        // Twelve fans sign up with this account's code and one more with the first fan's code,
        // which makes the total 13.
        val fans = (1..12).map { signUp("tlj-fan-$it-" + System.nanoTime(), code) }
        signUp("tlj-fans-fan-" + System.nanoTime(), fans[0].get("invitation_code").asString)

        val teamScreen = Robolectric.buildActivity(TljMyTeamActivity::class.java).setup()
        val team = teamScreen.get()
        idle()
        assertEquals("13", team.findViewById<TextView>(R.id.tlj_team_total).text.toString())
        val pages = team.findViewById<ViewPager>(R.id.tlj_team_viewpager).adapter as TeamPagerAdapter
        // Fan types start at 1, while pager positions start at 0.
        fun list(type: Int) = pages.getItem(type - 1).requireView()
        fun rows(type: Int) = list(type).findViewById<RecyclerView>(R.id.tlj_myteam_recycler).adapter!!.itemCount
        assertEquals("the count row and the first page", 1 + 10, rows(1))
        // Type 2 holds the single fan who signed up with the first fan's code, after its count
        // row.
        assertEquals(1 + 1, rows(2))
        list(1).findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh).autoLoadMore()
        idle()
        // The second page adds the last two of the twelve.
        assertEquals(1 + 12, rows(1))
        list(1).findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh).autoLoadMore()
        idle()
        assertEquals("past the last page nothing is added", 1 + 12, rows(1))
        // the system rebuilds the screen: each tab keeps its type
        teamScreen.recreate()
        idle()
        assertEquals(listOf(1 + 10, 1 + 1), teamScreen.get().supportFragmentManager.fragments.filterIsInstance<TeamFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.tlj_myteam_recycler).adapter!!.itemCount })

        val search = Robolectric.buildActivity(TljSearchTeamActivity::class.java).setup().get()
        // Searching for one fan's name finds exactly that fan.
        search.findViewById<EditText>(R.id.tlj_team_search_edit).setText(fans[4].get("user_name").asString)
        search.findViewById<TextView>(R.id.tlj_team_search_bt).performClick()
        idle()
        val found = search.findViewById<RecyclerView>(R.id.tlj_team_search_recycler)
        assertEquals(1, found.adapter!!.itemCount)
    }
}
