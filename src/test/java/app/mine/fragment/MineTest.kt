/*
 * Runs the personal centre on the personal tab in local mode, where gold and cash come from
 * LocalRewardSystem on the device rather than from a login. openPersonalTab starts the replacement
 * server, sets Android's clock to the real time, checks that no login is asked, fetches the app
 * settings and opens the tab through openMainTab with this file's idle step. The award dialogs
 * appear only after the ad framework answers, so nextDialog counts the dialogs already shown and
 * waits for a new one.
 */
package app.mine.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.abase.util.AbDoubleTool
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.LocalModeTest
import com.zx.zhuanqian.data.LocalRewardSystem
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.useApp
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.ui.activity.openMainTab
import com.zx.zhuanqian.ui.activity.WalletActivity
import com.zx.zhuanqian.ui.activity.WithdrawRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The personal centre on the personal tab, in local mode (the mode that puts MineFragment2 there). */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalModeTest.LocalModeApp::class)
class MineTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by 500 ms and runs what falls due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The next dialog the page shows (the award dialogs wait for the ad framework's answer). */
    private fun nextDialog(): android.app.Dialog {
        val shown = ShadowDialog.getShownDialogs().size
        for (i in 0 until 100) {
            if (ShadowDialog.getShownDialogs().size > shown) break
            Thread.sleep(20)
            idle()
        }
        // The first dialog shown after the count taken on entry; if none appears within 100
        // rounds, first() throws.
        return ShadowDialog.getShownDialogs().drop(shown).first()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Starts the main screen as the launcher does and taps the personal tab. */
    private fun openPersonalTab(): MineFragment2 {
        useApp(app)
        server.ReplacementServer.start()
        // the store's day rules compare the app's clock with Android's: start Android's at today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        assertFalse(DataApi.isAskLogin())
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        return openMainTab(MainActivity.personalTab, ::idle) as MineFragment2
    }

    @Test
    fun personalTabShowsTheGoldAndCashKeptOnTheDevice() {
        val view = openPersonalTab().requireView()
        val records = LocalRewardSystem.getInstance()
        assertEquals(records.totalGoldcoins.toString(), text(view, R.id.my_coins))
        // Cash is the device's money divided by the server's gold-to-money rate and shown with two
        // decimals, e.g. a money total of 5000 at a rate of 10000 gives 0.5.
        val cash = records.totalMoney.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb
        assertEquals(AbDoubleTool.saveTwo(cash), text(view, R.id.my_change))

        view.findViewById<View>(R.id.mine_change).performClick()
        val wallet = shadowOf(app).nextStartedActivity
        assertEquals(WalletActivity::class.java.name, wallet.component!!.className)
        // The wallet opens with pos1 set to 1.
        assertEquals(1, wallet.getIntExtra("pos1", 0))
        view.findViewById<View>(R.id.mine_withdraw).performClick()
        assertEquals(WithdrawRecordActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signInGivesGoldOnceADay() {
        val mine = openPersonalTab()
        // A sign-in time of zero leaves today unsigned.
        LocalRewardSystem.getInstance().dailySignIn = 0L
        val before = LocalRewardSystem.getInstance().totalGoldcoins
        // the page refreshes its figures at most once a second
        Thread.sleep(1100)

        mine.requireView().findViewById<View>(R.id.sign_in).performClick()
        val first = nextDialog()
        assertEquals("今日签到成功", text(first.window!!.decorView, R.id.award_title))
        // A sign-in awards 8000 gold, and the tab's total rises by the same amount once the dialog
        // is closed.
        assertEquals("8000", text(first.window!!.decorView, R.id.coins_sum))
        first.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertEquals((before + 8000).toString(), text(mine.requireView(), R.id.my_coins))
        assertEquals("已签到", text(mine.requireView(), R.id.sign_tv))

        mine.requireView().findViewById<View>(R.id.sign_in).performClick()
        // A second tap on the same day shows the already-signed title and adds nothing to the
        // total.
        assertEquals("今天已签过到啦", text(nextDialog().window!!.decorView, R.id.award_title))
        assertEquals(before + 8000, LocalRewardSystem.getInstance().totalGoldcoins)
    }

    @Test
    fun accountRowOffersToCancelTheAccountAfterWarnings() {
        val view = openPersonalTab().requireView()
        view.findViewById<View>(R.id.logout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.cancel_account_comfirm).performClick()
        // the app's toasts pass through a queue on another thread
        repeat(10) { Thread.sleep(50); idle() }
        // The confirm tap starts a countdown of further taps, announced in a toast, and the dialog
        // stays open.
        assertEquals("再点 7 次永久注销账户，请谨慎选择！！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }
}
