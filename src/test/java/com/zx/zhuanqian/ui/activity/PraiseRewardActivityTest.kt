/*
 * Runs the five-star review page online, where the market button is checked, and in local mode,
 * where LocalRewardSystem pays for the screenshot. upload taps the submit view, answers the
 * GET_CONTENT request the page starts with a file URI, then confirms the dialog that follows. The
 * second test uploads the same file on a fresh page. It expects a failure title and an unchanged
 * coin total, so the payment holds across page instances.
 */
package com.zx.zhuanqian.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.download.AppPrefs
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.LocalModeTest
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.LocalRewardSystem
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The five-star review page as the personal page opens it: the review text, the market, the screenshot paid once. */
@RunWith(RobolectricTestRunner::class)
class PraiseRewardActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theReviewTextIsShownAndTheMarketOpened() {
        logInOnline("praise")
        val page = Robolectric.buildActivity(PraiseRewardActivity::class.java).setup().get()
        val text = page.findViewById<TextView>(R.id.recommend_praise).text.toString()
        assertTrue(text.isNotEmpty())
        page.findViewById<View>(R.id.enter_appstore).performClick()
        // Opening the store starts an intent with a market: URI, and that tap also sets the praise
        // screenshot preference checked next.
        assertEquals("market", shadowOf(app).nextStartedActivity.data!!.scheme)
        assertTrue(AppPrefs.getValue(AppPrefs.praiseShotscreenKey, false))
    }

    private fun upload(page: PraiseRewardActivity, image: File) {
        page.findViewById<View>(R.id.submit_screenshot).performClick()
        // nextStartedActivityForResult gives the page's request, so the picked image can be fed
        // back to it below.
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // receiveResult delivers the picked file URI to the page as a successful result, standing
        // in for a gallery choice.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The confirm view's id comes from the com.zx.mj.zxrd module's R class, not this app's.
        ShadowDialog.getLatestDialog().findViewById<View>(com.zx.mj.zxrd.R.id.tv_confirm).performClick()
    }

    @Test
    @Config(application = LocalModeTest.LocalModeApp::class)
    fun aScreenshotIsPaidOnceOnTheDevice() {
        useApp(app)
        // Sets Robolectric's SystemClock to the wall clock before any reward is recorded, so both
        // time sources agree.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        val store = LocalRewardSystem.getInstance()
        val before = store.totalGoldcoins
        // Any small file serves: the same file is uploaded twice, and only the second upload must
        // be refused.
        val image = File(app.cacheDir, "review.png").apply { writeBytes(ByteArray(64)) }
        val page = Robolectric.buildActivity(PraiseRewardActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.submit_screenshot).visibility)
        upload(page, image)
        // The reward dialog shows the coins paid, and the local store's total must grow by that
        // same 5000.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.coins_sum)?.text?.toString() == "5000" }
        assertEquals(before + 5000, store.totalGoldcoins)

        val again = Robolectric.buildActivity(PraiseRewardActivity::class.java).setup().get()
        upload(again, image)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.award_title)?.text?.toString() == "截图上传失败" }
        assertEquals(before + 5000, store.totalGoldcoins)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // idleUntil keeps running the looper until the page reports it is finishing.
        idleUntil { again.isFinishing } // closing the failure notice closes the page
    }
}
