/*
 * Runs DataApi against the reward store kept on the device, using a custom application whose
 * WeChatAppId string is blank. It checks reading rewards, the day limit, sign-in, the box timer
 * and withdrawal states. Each test first points the shared helpers at its own application and sets
 * Android's clock to the real time, then loads the app settings before any reward call. The store
 * is one instance for the process, so tests set its fields directly to reach a state.
 */
package com.zx.zhuanqian.data

import android.app.Application
import android.content.res.Resources
import android.os.Looper
import android.os.SystemClock
import app.enums.BoxOpenResult
import app.enums.ContentType
import app.enums.PayChannel
import app.enums.WithdrawState
import com.zx.zhuanqian.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Local mode (no WeChat app id): LocalRewardSystem keeps the gold on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalModeTest.LocalModeApp::class)
class LocalModeTest {
    /** The app built without a WeChat app id, the setting that keeps accounts on the device. */
    class LocalModeApp : Application() {
        /**
         * Built on first use, because super.getResources() needs the base context, which is only
         * attached after construction. Only getString(Int) changes; every other lookup goes to the
         * real resources.
         */
        private val local by lazy {
            val base = super.getResources()
            @Suppress("DEPRECATION")
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getString(id: Int): String = if (id == R.string.WeChatAppId) "" else super.getString(id)
            }
        }

        override fun getResources(): Resources = local
    }

    private fun read(id: Long) = await { DataApi.receiveBrowserReward(ContentType.Article, id, "", 30, it) }.payload!!

    @Test
    fun readingRewardsShrinkPerArticleAndStopFullRewardsAtTheDayLimit() {
        useApp(RuntimeEnvironment.getApplication())
        // the store's day rules compare the app's clock with Android's: start Android's at today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        assertFalse(DataApi.isAskLogin())
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        // Zeroing the day total keeps earlier reads in this process from capping these four.
        LocalRewardSystem.getInstance().todayReward = 0L
        val start = LocalRewardSystem.getInstance().totalGoldcoins

        // Four reads of the same article earn 100, 80, 50 and 10, so the balance must rise by 240.
        assertEquals(listOf(100, 80, 50, 10), List(4) { read(70001L).RewardPrice })
        assertTrue(await<Boolean> { DataApi.getUserAccountInfo(it) })
        assertEquals(start + 240, DataApi.userAccountInfo!!.UserGoldCoinBalance)

        val today = LocalRewardSystem.getInstance().todayReward
        LocalRewardSystem.getInstance().todayReward = LocalRewardSystem.DAY_REWARD_LIMIT.toLong()
        try {
            // A new article would start at 100, so anything less, together with HasTodayReward
            // false, shows the cap at work.
            val capped = read(70002L)
            assertTrue(capped.RewardPrice < 100)
            assertFalse(capped.HasTodayReward)
        } finally {
            // Restored because the store outlives this test.
            LocalRewardSystem.getInstance().todayReward = today
        }
    }

    @Test
    fun signInOnceADayBoxEveryTenMinutesAndWithdrawStates() {
        useApp(RuntimeEnvironment.getApplication())
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        val store = LocalRewardSystem.getInstance()

        // Clearing the last sign-in makes the first call today pay out, and the second then pays
        // 0.
        store.dailySignIn = 0L
        assertNotEquals(0L, await<Long> { DataApi.dailySignIn(false, it) })
        assertEquals(0L, await<Long> { DataApi.dailySignIn(false, it) })

        // Setting the last box time OPEN_BOX_TIME seconds back makes the box openable now. After
        // opening, the next box is about 600 seconds away, and the range allows up to ten seconds
        // of test time.
        store.boxTime = System.currentTimeMillis() / 1000 - LocalRewardSystem.OPEN_BOX_TIME
        assertEquals(BoxOpenResult.Success, await { DataApi.openBox(it) }.State)
        assertEquals(BoxOpenResult.NotOpenBoxTime, await { DataApi.openBox(it) }.State)
        assertTrue(await { DataApi.getBoxState(it) }.NextBoxTime in 590..600)

        store.totalMoney = DataApi.appSettings!!.appConfigInfo.GoldToRmb.toLong()
        // the withdraw screen's fixed amounts answer once
        val answers = ArrayList<Any>()
        DataApi.getSystemWithdrawInfo(0) { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, answers.size)
        assertTrue(await<Boolean> { DataApi.setAliPayAccountInfo(RuntimeEnvironment.getApplication(), "张三", "zs@example.com", it) })
        await { DataApi.submitWithdrawApply(100L, PayChannel.AliPay, it) }
        assertEquals(WithdrawState.Auditing, await { DataApi.getWithdrawList(1, 10, it) }.items[0].State)
        // Once a record's invalid time has passed, the list reports it as AppInvalid instead of
        // Auditing.
        store.withdrawRecords!![0].invalid_start_time = System.currentTimeMillis() - 1000
        assertEquals(WithdrawState.AppInvalid, await { DataApi.getWithdrawList(1, 10, it) }.items[0].State)
    }
}
