/*
 * Drives the coupon goods list and a goods' detail screen against the replacement server. Host is
 * a bare activity whose only content is a frame with CONTAINER as its id. showList loads a
 * TljFragment into that frame and idles until its calls answer. The list test follows the money
 * dialog, paging, the rules dialog, a goods click and a tap on the floating view. The buying test
 * follows authorisation, the exchange and the pages opened; the last test checks that a logged-out
 * list asks for the login. Started screens are read in order from the application's shadow.
 */
package com.zx.zhuanqian.module.tlj

import com.zx.zhuanqian.data.serverModeLoggedOut
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.GenericResult
import app.shop.viewmodel.TljFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zx.common.base.BaseActivity
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.module.tlj.floatingview.TljFloatView
import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity
import com.zx.zhuanqian.module.tlj.taobao.AlbcWebViewActivity
import com.zx.zhuanqian.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** The coupon goods list (the home tab's TljFragment) and a goods' details, in server mode. */
@RunWith(RobolectricTestRunner::class)
class TljGoodsTest {
    class Host : BaseActivity() {
        override fun onCreate(bundle: Bundle?) {
            // Set before super.onCreate so the AppCompat base builds its window with an AppCompat
            // theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(bundle)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    /**
     * Read each time, since each test gets its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        serverModeLoggedOut(app)
    }

    /**
     * The default ten rounds of a 30 ms sleep and 100 ms of looper time take about 0.3 s real and
     * 1 s of looper time.
     */
    private fun idle(times: Int = 10) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun showList(): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Index 0 shows the only fragment loaded.
        host.loadMultipleRootFragment(CONTAINER, 0, TljFragment.newInstance(2))
        idle()
        return host
    }

    @Test
    fun goodsListShowsTheSubsidyTheRulesAndPagesToTheLastGoods() {
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("tlj-goods", "token", "", it) })
        val host = showList()

        // By the time showList returns for a logged-in account, the money dialog is showing and
        // the floating view has been added to the window content.
        val money = ShadowDialog.getLatestDialog()
        assertEquals("¥5.00", money.findViewById<TextView>(R.id.tlj_money_amount).text.toString())
        assertTrue(host.findViewById<FrameLayout>(android.R.id.content).let { c -> (0 until c.childCount).any { c.getChildAt(it) is TljFloatView } })
        money.findViewById<TextView>(R.id.tlj_money_comfirm).performClick()
        idle(20)

        val list = host.findViewById<RecyclerView>(R.id.tlj_main_recyclerview)
        // One leading row plus ten goods; each load-more adds ten more until the server has no
        // more after twenty.
        assertEquals(1 + 10, list.adapter!!.itemCount)
        val refresh = host.findViewById<SmartRefreshLayout>(R.id.tlj_main_refresh)
        refresh.autoLoadMore()
        idle(20)
        assertEquals(1 + 20, list.adapter!!.itemCount)
        refresh.autoLoadMore()
        idle(20)
        assertEquals("past the last page nothing is added", 1 + 20, list.adapter!!.itemCount)

        host.findViewById<TextView>(R.id.tlj_main_rule).performClick()
        val rules = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tlj_rule_notice).text.toString()
        assertTrue(rules.isNotEmpty())

        // Position 1 is the first goods, after the leading row.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("g1", shadowOf(app).nextStartedActivity.getStringExtra("goodsID"))
        val float = host.findViewById<FrameLayout>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .first { it is TljFloatView }
        // A down and an up at the same point 10 ms apart count as a tap on the floating view,
        // which opens the invite screen.
        float.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 40f, 0))
        float.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40f, 40f, 0))
        assertEquals(TljInviteActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun buyingAsksForTaobaoAuthThenExchangesTheCouponAndOpensItsPage() {
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("tlj-buyer", "token", "", it) })
        // The detail screen reads the goods id from the goodsID extra.
        val intent = Intent(app, TljGoodsDetailsActivity::class.java).putExtra("goodsID", "g2")
        val details = Robolectric.buildActivity(TljGoodsDetailsActivity::class.java, intent).setup().get()
        idle()
        assertEquals("无线蓝牙耳机", details.findViewById<TextView>(R.id.tlj_details_title).text.toString())

        // With no authorisation yet, buying opens the web page that asks for it.
        details.findViewById<TextView>(R.id.tlj_details_buy).performClick()
        idle()
        val auth = shadowOf(app).nextStartedActivity
        assertEquals(AlbcWebViewActivity::class.java.name, auth.component!!.className)
        val page = Robolectric.buildActivity(AlbcWebViewActivity::class.java, auth).setup().get()
        val authUrl = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // The web view loads exactly the url passed in the intent.
        assertEquals(auth.getStringExtra("url"), authUrl)
        // the user completes the Taobao authorisation page
        URL(authUrl).readBytes()

        details.findViewById<TextView>(R.id.tlj_details_lookup).performClick()
        idle()
        assertEquals("https://item.taobao.com/item.htm?id=g2", shadowOf(app).nextStartedActivity.dataString)

        // Now authorised, buying exchanges the coupon: a success dialog shows, and after more
        // idling the jump page for g2 is started.
        details.findViewById<TextView>(R.id.tlj_details_buy).performClick()
        idle()
        assertEquals("兑换成功", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tlj_exchange_title).text.toString())
        idle(15)
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("jump?goodsId=g2"))
        assertEquals(3.0, await<GenericResult<Double>> { DataApi.getTljMoney(it) }.payload!!, 0.001)
    }

    @Test
    fun loggedOutTheListAsksForTheLogin() {
        // ARouter keeps the first test's application as the one it starts screens from
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        showList()
        // Safe calls turn a missing start into an assertion failure rather than an exception.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    companion object {
        /**
         * The frame id that Host gives its content and that showList loads fragments into.
         */
        const val CONTAINER = 0x7f0f0001
    }
}
