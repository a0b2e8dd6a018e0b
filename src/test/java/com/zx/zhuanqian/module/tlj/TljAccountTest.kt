/*
 * Checks the coupon account screens in server mode: the income figures, the invitation screen's
 * copy buttons and poster, and the shop withdrawal. Each test logs in a fresh account, opens an
 * activity with Robolectric, and lets its network calls answer with idle. It then reads the views,
 * the clipboard or the next started activity. Coupons are exchanged through DataApi directly, to
 * create the orders that income and withdrawal depend on.
 */
package com.zx.zhuanqian.module.tlj

import android.content.ClipboardManager
import com.zx.zhuanqian.data.serverModeLoggedOut
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.BitmapUtils
import app.enums.PayChannel
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.module.tlj.income.TljIncomeActivity
import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity
import com.zx.zhuanqian.module.tlj.withdraw.TljWithdrawActivity
import com.zx.zhuanqian.ui.activity.WithdrawActivity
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
import java.io.File
import java.time.Duration

/** The coupon account in server mode: income, invitation (code, link, poster) and the shop withdrawal. */
@RunWith(RobolectricTestRunner::class)
class TljAccountTest {
    /**
     * Read each time, since each test gets its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        serverModeLoggedOut(app)
        // A new open id per test gives an account with no orders from earlier tests.
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("tlj-account-" + System.nanoTime(), "token", "", it) })
    }

    /**
     * Each round sleeps 30 ms for background answers, then advances the main looper by 100 ms; the
     * default 15 rounds take about 0.45 s real and 1.5 s of looper time.
     */
    private fun idle(times: Int = 15) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Reads the first item of the primary clip and fails if nothing was copied.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun incomeShowsTodaysCommission() {
        // g1: (59.9 - 5 - 1) at 8% commission
        assertTrue(await { DataApi.exchangeTljMoney("g1", it) }.enabled)
        val income = Robolectric.buildActivity(TljIncomeActivity::class.java).setup().get()
        idle()
        // 59.9 − 5 − 1 = 53.9, and 8% of that is 4.312, shown to two places as ¥4.31. Yesterday
        // has nothing, and this month holds only today's order.
        assertEquals("¥4.31", income.findViewById<TextView>(R.id.tlj_income_today).text.toString())
        assertEquals("¥0.00", income.findViewById<TextView>(R.id.tlj_income_yesterday).text.toString())
        assertEquals("¥4.31", income.findViewById<TextView>(R.id.tlj_income_this_month).text.toString())
    }

    @Test
    fun inviteCopiesCodeAndLinkAndSavesThePoster() {
        val invite = Robolectric.buildActivity(TljInviteActivity::class.java).setup().get()
        idle()
        val code = DataApi.userBaseInfo!!.InvitationCode!!
        assertEquals(code, invite.findViewById<TextView>(R.id.tlj_invite_code).text.toString())
        assertEquals(3 * 2 + 1, invite.findViewById<RecyclerView>(R.id.tlj_invite_recyclerview).adapter!!.itemCount)

        invite.findViewById<TextView>(R.id.tlj_invite_code_copy).performClick()
        assertEquals(code, clip())
        invite.findViewById<TextView>(R.id.tlj_invite_share_url).performClick()
        assertTrue(clip().endsWith("share?invite_code=$code"))

        invite.findViewById<TextView>(R.id.tlj_invite_share_poster).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tlj_dialog_share_save).performClick()
        // File.length is 0 until the file exists, so the loop idles up to 200 more rounds while
        // the poster is written.
        val poster = File(BitmapUtils.getScreenshotDir() + "/tlj_inviate_poster0.jpg")
        for (i in 0 until 200) if (poster.length() == 0L) idle(1)
        assertTrue(poster.length() > 0)
    }

    @Test
    fun shopWithdrawalNeedsThePrivilegeOfAnOrder() {
        val withdraw = Robolectric.buildActivity(TljWithdrawActivity::class.java).setup().get()
        idle()
        assertEquals("可提现 ¥0.00", withdraw.findViewById<TextView>(R.id.tlj_withdraw_shopping).text.toString())
        // With no order yet, the button opens the tutor dialog rather than the withdrawal.
        withdraw.findViewById<TextView>(R.id.tlj_withdraw_shopping_bt).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tlj_withdraw_tutor_confirm).performClick()
        assertEquals("no order yet: the tutor's WeChat id is copied", "kefu001", clip())
        // nextStartedActivity removes the oldest started intent from the queue, so each check sees
        // the next start in order.
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)

        // g14: (209 - 10 - 2) at 10% commission
        assertTrue(await { DataApi.exchangeTljMoney("g14", it) }.enabled)
        withdraw.findViewById<TextView>(R.id.tlj_withdraw_shopping_bt).performClick()
        idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WithdrawActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isTlj", false))

        assertTrue(await<Boolean> { DataApi.setAliPayAccountInfo(app, "张三", "zhangsan@example.com", it) })
        assertTrue(await { DataApi.submitTljWithdrawApply(1000, PayChannel.AliPay, it) }.Id != 0L)
        val shop = await { DataApi.getTljAmount(it) }.payload!!.shop_amount!!
        // g14 earns (209 − 10 − 2) × 10% = 19.7; the expected 9.7 means the apply of 1000 took 10
        // from the shop amount.
        assertEquals(9.7, shop, 0.001)
    }
}
