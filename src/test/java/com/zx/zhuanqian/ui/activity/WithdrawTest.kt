package com.zx.zhuanqian.ui.activity

import android.os.Looper
import app.enums.PayChannel
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Withdrawal in server mode: the request the withdraw screen sends is recorded, and the server's rules refuse the rest. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    private fun recordedAmounts(): List<Double> =
        await<app.model.ParamArrayResult<app.model.WithdrawListItemRsp>> { DataApi.getWithdrawList(1, 20, it) }
            .items.map { it.Amount }

    /** A refused request never answers: the record list is read once it has been sent. */
    private fun refused(cents: Long): Boolean {
        var answered = false
        DataApi.submitWithdrawApply(cents, PayChannel.AliPay) { answered = true }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return !answered
    }

    @Test
    fun withdrawIsRecordedOnlyForABoundAccountWithinTheBalance() {
        server.ReplacementServer.start()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("withdraw-test-user", "token", "", it) })
        // The new user's gold (30800) turned into cash: 3.08 yuan at 10000 gold per yuan.
        assertTrue(await<Boolean> { DataApi.channgeGoldToRmb(30800, it) })

        // No bound Alipay account: refused, nothing recorded.
        assertTrue(refused(300))
        assertEquals(emptyList<Double>(), recordedAmounts())

        assertTrue(await<Boolean> { DataApi.setAliPayAccountInfo(app, "张三", "zhangsan@example.com", it) })
        val applied = await<app.model.SubmitWithdrawRecodeRsp> { DataApi.submitWithdrawApply(300, PayChannel.AliPay, it) }
        assertTrue(applied.Id != 0L)

        assertEquals(listOf(3.0), recordedAmounts())

        // More than the balance left (0.08 yuan): refused, the record list unchanged.
        assertTrue(refused(1000))
        assertEquals(listOf(3.0), recordedAmounts())
    }
}
