/*
 * Checks the reward float that MainActivity shows over its list pages. The test loads the served
 * settings and online categories for a logged-out user, switches FloatLinker on as the splash
 * would, then opens the personal tab. It finds the float among the content view's children, taps
 * it and reads the result from the started-activity queue. A later layout must hide the float
 * again. The switch is global, so finally turns it off whatever the outcome.
 */
package com.zx.zhuanqian.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.ads.AdManager
import app.channel.ChannelFragment
import app.dorvobex.FloatLinker
import app.resource.AppResource
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.db.NewsCategoryDb
import com.zx.zhuanqian.data.serverModeLoggedOut
import news.iface.enums.SexType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The floating buttons MainActivity sets over the list pages: the reward float opens the interactive reward. */
@RunWith(RobolectricTestRunner::class)
class FloatButtonsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each idle step sleeps briefly so background threads can post, then runs 200 ms of
     * main-looper time; openMainTab uses it as its idle step.
     */
    private fun idle() {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun theRewardFloatShowsOverTheNewsFeedOpensTheInteractiveRewardThenWaits() {
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        // Only completion matters here: the callback's result is dropped and done is called with
        // Unit.
        await<Unit> { done -> NewsCategoryDb.getOnlineCategories(SexType.Unknown, true) { done(Unit) } }
        // the splash's switch, from the served settings
        FloatLinker.setGlobalEnabled(AdManager.adEnabled && AppResource.h5AdUrl3.isNotEmpty())
        try {
            val feed = openMainTab(MainActivity.personalTab, ::idle) as ChannelFragment
            val content = feed.requireActivity().findViewById<ViewGroup>(android.R.id.content)
            // The float is the one LinearLayout in the content view holding a single ImageView;
            // single fails the test if none or several match.
            val float = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<LinearLayout>()
                .single { it.childCount == 1 && it.getChildAt(0) is ImageView }
            idleUntil { float.visibility == View.VISIBLE }
            // nextStartedActivity removes an intent on each call, so this loop empties the queue
            // and the intent read after the tap is the tap's own.
            while (shadowOf(app).nextStartedActivity != null) Unit
            float.getChildAt(0).performClick()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(InteractiveRewardActivity::class.java.name, opened.component!!.className)
            assertEquals(AppResource.h5AdUrl3, opened.getStringExtra("url"))
            // The id extra must be "-3000" and the url extra the configured third H5 ad URL,
            // exactly as the float passes them.
            assertEquals("-3000", opened.getStringExtra("id"))
            // after a tap it waits five minutes: the next layout hides it
            content.requestLayout()
            idleUntil { float.visibility == View.GONE }
        } finally {
            FloatLinker.setGlobalEnabled(false)
        }
    }
}
