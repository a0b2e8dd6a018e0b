/*
 * Checks the channel bar's timed box through NewTimeRewardActivity and through DataApi directly.
 * Each test signs in under a named scenario and compares gold() with the total logInOnline
 * returned, so one opened box must add exactly 600.
 */
package com.zx.zhuanqian.ui.activity

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.enums.BoxOpenResult
import app.model.OpenBoxRsp
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The channel bar's timed box: opening the ready box pays its gold, then the wait holds it shut. */
@RunWith(RobolectricTestRunner::class)
class NewTimeRewardActivityTest {
    @Test
    fun openingTheReadyBoxPaysItsGoldAndStartsTheWait() {
        val before = logInOnline("open-box")
        val activity = Robolectric.buildActivity(NewTimeRewardActivity::class.java).setup().get()
        // The first Button and the first TextView in the decor view are taken as the box's button
        // and its state text.
        val button = activity.window.decorView.first(Button::class.java)!!
        val state = activity.window.decorView.first(TextView::class.java)!!
        // The button is enabled and the text filled only once the box state has loaded.
        idleUntil { button.isEnabled && state.text.isNotEmpty() }
        button.performClick()
        idleUntil { !button.isEnabled }
        assertTrue(state.text.endsWith("秒后可开启"))
        assertEquals(before + 600, gold())
        // Strips the suffix to read the remaining seconds; for example "120秒后可开启" gives 120.
        val waiting = state.text.toString().removeSuffix("秒后可开启").toInt()
        // Two seconds of looper time must lower the shown count below the value read just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue("the wait counts down", state.text.toString().removeSuffix("秒后可开启").toInt() < waiting)
    }

    @Test
    fun theBoxStaysShutUntilItsWaitIsOver() {
        val before = logInOnline("box-not-ready")
        assertEquals(BoxOpenResult.Success, await<OpenBoxRsp> { DataApi.openBox(it) }.State)
        // A second open right after a success is refused with NotOpenBoxTime, and the box then
        // reports a non-zero next time.
        assertEquals(BoxOpenResult.NotOpenBoxTime, await<OpenBoxRsp> { DataApi.openBox(it) }.State)
        assertFalse(await<app.model.BoxNumber> { DataApi.getBoxState(it) }.NextBoxTime == 0)
        assertEquals(before + 600, gold())
    }
}
