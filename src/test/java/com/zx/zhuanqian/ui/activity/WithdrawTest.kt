/*
 * Checks withdrawals against the server's rules. loginWithCash gives each test a fresh user
 * holding 3.08 yuan. The first test calls DataApi directly, and the second drives WithdrawActivity
 * through binding an Alipay account, submitting, and opening the record and detail screens.
 * refused() treats a callback that never runs as a refusal, and recordedAmounts() reads the
 * server's withdraw list, in yuan, after each step.
 */
package com.zx.zhuanqian.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.enums.PayChannel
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Withdrawal in server mode: the request the withdraw screen sends is recorded, and the server's rules refuse the rest. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads only the first page of 20 records, enough for the one or two withdrawals made here.
     */
    private fun recordedAmounts(): List<Double> =
        await<app.model.ParamArrayResult<app.model.WithdrawListItemRsp>> { DataApi.getWithdrawList(1, 20, it) }
            .items.map { it.Amount }

    /** A refused request never answers: the record list is read once it has been sent. */
    private fun refused(cents: Long): Boolean {
        var answered = false
        // The callback only sets the flag; a refused request never calls it.
        DataApi.submitWithdrawApply(cents, PayChannel.AliPay) { answered = true }
        // Half a second of real time plus 100 ms of looper time; an answer slower than that would
        // also count as a refusal.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return !answered
    }

    private fun idle(times: Int = 10) = repeat(times) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A new server user whose 30800 gold is turned into 3.08 yuan. */
    private fun loginWithCash(openId: String) {
        // Starts from server mode with no one logged in, so each openId makes a new user.
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX(openId, "token", "", it) })
        // 30800 gold at 10000 a yuan gives 3.08 yuan.
        assertTrue(await<Boolean> { DataApi.channgeGoldToRmb(30800, it) })
        // as the personal centre leaves it: the withdraw screen marks its amounts against this balance
        assertTrue(await<Boolean> { DataApi.getUserAccountInfo(it) })
    }

    @Test
    fun withdrawIsRecordedOnlyForABoundAccountWithinTheBalance() {
        useApp(app)
        loginWithCash("withdraw-test-user")

        // No bound Alipay account: refused, nothing recorded.
        assertTrue(refused(300))
        assertEquals(emptyList<Double>(), recordedAmounts())

        assertTrue(await<Boolean> { DataApi.setAliPayAccountInfo(app, "张三", "zhangsan@example.com", it) })
        val applied = await<app.model.SubmitWithdrawRecodeRsp> { DataApi.submitWithdrawApply(300, PayChannel.AliPay, it) }
        // A non-zero Id shows the server stored the request.
        assertTrue(applied.Id != 0L)

        // 300 cents shows up in the list as 3.0 yuan.
        assertEquals(listOf(3.0), recordedAmounts())
        assertTrue(await<Boolean> { DataApi.getUserAccountInfo(it) })
        assertEquals("the income counts what was withdrawn", 3.08, DataApi.userAccountInfo!!.TotalAmount, 0.001)

        // More than the balance left (0.08 yuan): refused, the record list unchanged.
        assertTrue(refused(1000))
        assertEquals(listOf(3.0), recordedAmounts())
    }

    @Test
    fun withdrawScreenBindsAnAccountSubmitsAndShowsTheRecord() {
        useApp(app)
        loginWithCash("withdraw-screen-user")
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        val withdraw = screen.get()
        idle()
        // The 3.08 yuan from loginWithCash.
        assertEquals("3.08", withdraw.findViewById<TextView>(R.id.cashBalance).text.toString())
        val tiles = withdraw.findViewById<LinearLayout>(R.id.txlin)
        // Three tiles offer 1, 10 and 18 yuan.
        assertEquals(listOf("1.0", "10.0", "18.0"),
            (0 until tiles.childCount).map { tiles.getChildAt(it).findViewById<TextView>(R.id.txyx).text.toString() })

        // more than the balance: a notice, nothing chosen
        tiles.getChildAt(1).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue((0 until tiles.childCount).none { tiles.getChildAt(it).isSelected })

        // no bound account: the bind dialog comes first
        tiles.getChildAt(0).performClick()
        withdraw.findViewById<View>(R.id.cashButton).performClick()
        val bind = ShadowDialog.getLatestDialog()
        bind.findViewById<EditText>(R.id.alipay_num).setText("lisi@example.com")
        bind.findViewById<EditText>(R.id.alipay_name).setText("李四")
        bind.findViewById<View>(R.id.bdZfb).performClick()
        idle()
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("李四", DataApi.payAccountInfo!!.AliPayRealName)
        // Binding alone records no withdrawal.
        assertEquals(emptyList<Double>(), recordedAmounts())

        withdraw.findViewById<View>(R.id.cashButton).performClick()
        // the user leaves and comes back while the request is on its way
        screen.pause().resume()
        idle()
        // The withdraw screen itself starts WithdrawingActivity, so its own queue is read.
        val started = shadowOf(withdraw).nextStartedActivity
        assertEquals(WithdrawingActivity::class.java.name, started.component!!.className)
        // Only one 1.0 record, so the pause and resume did not send the request twice.
        assertEquals(listOf(1.0), recordedAmounts())
        val withdrawing = Robolectric.buildActivity(WithdrawingActivity::class.java, started).setup().get()
        assertEquals("本次提现金额:1.0", withdrawing.findViewById<TextView>(R.id.money).text.toString())
        assertEquals("本次提现账户:lisi@example.com", withdrawing.findViewById<TextView>(R.id.alipay_num).text.toString())

        // R.id.other opens the withdraw record list.
        withdraw.findViewById<View>(R.id.other).performClick()
        val records = Robolectric.buildActivity(WithdrawRecordActivity::class.java, shadowOf(withdraw).nextStartedActivity)
            .setup().get()
        idle()
        val list = records.findViewById<RecyclerView>(R.id.recycler_list)
        // Laid out so the first row's holder is bound; without it the `!!` below fails.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("1.0", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txMoney).text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a record row starts the detail screen from the record activity.
        val detailIntent: Intent = shadowOf(records).nextStartedActivity
        assertEquals(WithdrawDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(WithdrawDetailActivity::class.java, detailIntent).setup().get()
        idle()
        assertTrue(detail.findViewById<TextView>(R.id.tv_account).text.contains("lisi@example.com"))
    }
}
