/*
 * Checks the wallet in server mode. Each test signs a fresh user in through DataApi, builds
 * WalletActivity and reads its views after idle(). records() lays out a RecordListFragment's list
 * so its rows are bound, then reads each row's amount text. The main test follows one balance
 * through daily sign-in, a gold-to-cash exchange and the notice shown when no gold is left.
 */
package com.zx.zhuanqian.ui.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.mine.fragment.RecordListFragment
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.serverModeLoggedOut
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.useApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The wallet in server mode: balances, the gold and cash records, gold turned into cash. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each round sleeps 50 ms in real time, then runs 100 ms of looper time; the default 10 rounds
     * give one second of app time.
     */
    private fun idle(times: Int = 10) = repeat(times) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun records(wallet: WalletActivity, page: Int): List<String> {
        // Picks the fragment by its place among the RecordListFragments: 0 is the gold record list
        // and 1 is the cash record list.
        val fragment = wallet.supportFragmentManager.fragments.filterIsInstance<RecordListFragment>()[page]
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Without measure and layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; a 1920 px height holds the few rows here.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // the rows, less the list's load-more footer
        return (0 until list.adapter!!.itemCount).mapNotNull {
            // A row with no money view, such as the footer, yields null and mapNotNull drops it.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.money)?.text?.toString()
        }
    }

    @Test
    fun walletShowsRecordsAndTurnsGoldIntoCash() {
        useApp(app)
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("wallet-user", "token", "", it) })
        // Daily sign-in grants 8000 gold.
        assertEquals(8000L, await<Long> { DataApi.dailySignIn(false, it) })

        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        idle()
        // 38800 is the 8000 from sign-in plus the 30800 in the second record.
        assertEquals("38800", wallet.findViewById<TextView>(R.id.balance).text.toString())
        assertEquals(listOf("+8000金币", "+30800金币"), records(wallet, 0))

        // whole hundredths of a yuan only: 38800 gold at 10000 a yuan
        wallet.findViewById<TextView>(R.id.jumpExchange).performClick()
        idle(20)
        assertEquals("0", wallet.findViewById<TextView>(R.id.balance).text.toString())
        // 38800 gold at 10000 a yuan gives 3.88 yuan, and the gold balance drops to 0.
        assertEquals("3.88", wallet.findViewById<TextView>(R.id.totalMoney).text.toString())
        // Moving the pager to page 1 shows the cash records that records(wallet, 1) reads.
        wallet.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        idle()
        assertEquals(listOf("+3.88"), records(wallet, 1))

        // no gold left: a notice instead of an exchange
        wallet.findViewById<TextView>(R.id.jumpExchange).performClick()
        assertEquals("金币不足", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun inviteSharesThroughWeChat() {
        useApp(app)
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("invite-user", "token", "", it) })
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        idle()
        // The invite tap opens a share dialog; tapping its view0 closes it, which the last check
        // confirms.
        wallet.findViewById<TextView>(R.id.invite_vt).performClick()
        idle()
        val invite = ShadowDialog.getLatestDialog()
        assertTrue(invite.isShowing)
        invite.findViewById<android.view.View>(R.id.view0).performClick()
        idle()
        assertTrue(!invite.isShowing)
    }
}
