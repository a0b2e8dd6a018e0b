/*
 * Exercises DataApi in server mode. Through setUp, every test starts with the replacement server
 * running, the device online and nobody logged in. One test logs in with an open id and checks
 * that sign-in and reading gold reach the balance and the gold list; the other sends an unknown
 * token.
 */
package com.zx.zhuanqian.data

import android.os.Looper
import app.enums.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Server mode (the WeChat app id set, as shipped): accounts and gold on the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ServerModeTest {
    @Before
    fun setUp() {
        serverModeLoggedOut(RuntimeEnvironment.getApplication())
    }

    @Test
    fun signInAndReadingAddGoldThatTheAccountShows() {
        assertTrue(DataApi.isAskLogin())
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("open-reader", "wx-token", "", it) })
        assertNotEquals(0L, DataApi.userId)

        // With true the call only reports the gold; the following call with false still earns it.
        assertEquals("the check reports the server's sign-in gold", 8000L, await<Long> { DataApi.dailySignIn(true, it) })
        var onMain = false
        // The callback records whether it runs on the main looper before passing the answer on.
        assertEquals(8000L, await<Long> { done -> DataApi.dailySignIn(false) { onMain = Looper.myLooper() == Looper.getMainLooper(); done(it) } })
        assertTrue("the sign-in answers on the main thread", onMain)
        assertEquals("a second sign-in the same day gives nothing", 0L, await<Long> { DataApi.dailySignIn(false, it) })
        val read = await { DataApi.receiveBrowserReward(ContentType.Article, 1001L, "", 30, it) }
        assertEquals(100, read.payload!!.RewardPrice)

        assertTrue(await<Boolean> { DataApi.getUserAccountInfo(it) })
        // The expected balance is 30800 + 8000 + 100 = 38900.
        assertEquals(30800L + 8000L + 100L, DataApi.userAccountInfo!!.UserGoldCoinBalance)
        val goldList = await { DataApi.getUserGoldCoinFlowAmountList(1, 10, it) }.items
        // The newest entry comes first: the reading, then the sign-in.
        assertEquals(listOf(100L, 8000L), goldList.take(2).map { it.OnPrice })
    }

    @Test
    fun anUnknownTokenGetsTheFallbackAnswer() {
        DataApi.appAuthToken = "no-such-token"
        assertEquals(0L, await<Long> { DataApi.dailySignIn(false, it) })
    }
}
