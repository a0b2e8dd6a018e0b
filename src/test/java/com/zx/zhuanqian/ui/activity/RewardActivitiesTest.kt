/*
 * Drives each reward screen from the entry its caller uses, after signing in under a named
 * scenario. Each test compares gold() with the starting value logInOnline returned. Web views load
 * nothing here, so pageFinished and onLoadResource call the web view client by hand. The last test
 * calls DataApi's apply and complete methods directly to check the daily cap.
 */
package com.zx.zhuanqian.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ads.AdManager
import app.dialog.ClickRewardDialog
import app.enums.AdPlatform
import app.ui.fragment.BaseFragment2Test
import com.zx.zhuanqian.R
import app.model.CompleteTheTaskRsp as CompleteTask
import com.zx.zhuanqian.data.DataApi
import app.model.ApplyTheTaskRsp as TaskApplyResult
import com.zx.zhuanqian.data.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The reward screens as their callers open them: click reward, incentive video, interactive reward. */
@RunWith(RobolectricTestRunner::class)
class RewardActivitiesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Calls the client's onPageFinished with the view's current URL, as a finished load would.
     */
    private fun pageFinished(web: WebView) = shadowOf(web).webViewClient.onPageFinished(web, web.url)

    @Test
    fun aClickedAdOpensItsPageAndPaysItsGold() {
        val before = logInOnline("click-reward")
        Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        // The last argument, 50, comes back both as the coins shown on the page and as the gold
        // added.
        ClickRewardDialog.show(server.ReplacementServer.start().contentUrl + "img/30.png",
            server.ReplacementServer.start().contentUrl + "jump?ad=1", 1L, 50L)
        idleUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ClickRewardActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(ClickRewardActivity::class.java, intent).setup().get()
        pageFinished(page.findViewById(R.id.web_view))
        // The completion panel appears only after the finished page is reported and the reward has
        // been paid.
        idleUntil { page.findViewById<View>(R.id.rl_complete_coins).visibility == View.VISIBLE }
        assertEquals("50", page.findViewById<TextView>(R.id.tv_dialog_coins).text.toString())
        assertEquals(before + 50, gold())
    }

    @Test
    fun theRewardVideoPaysTheOfferedScore() {
        val before = logInOnline("incentive-video")
        AdManager.init(app)
        // The expected pay is the score the server offers for the next video, so the test follows
        // the served value instead of a fixed number.
        val offer = await<app.model.IncentiveVideoScore> { DataApi.reportIncentiveVideoScore(AdPlatform.CSJ, 0, it) }.NextScore
        val screen = Robolectric.buildActivity(IncentiveVideoActivity::class.java).setup()
        val start = screen.get().findViewById<View>(R.id.ll_start)
        start.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Runs what the dialog queued before it is dismissed, so the video's flow continues to the
        // report.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().dismiss()
        // paused and resumed twice while the report is on its way: the reward is still paid once
        screen.pause().resume().pause().resume()
        // The coins dialog must show exactly the offered score, and gold must grow by it only
        // once.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.coins_sum)?.text?.toString() == "$offer" }
        assertEquals(before + offer, gold())
    }

    @Test
    fun theInteractivePageAppliesForItsTaskAndCountsItsLoads() {
        val before = logInOnline("interactive")
        val url = server.ReplacementServer.start().contentUrl + "jump"
        val intent = Intent(app, InteractiveRewardActivity::class.java)
            .putExtra("url", url).putExtra("id", "-1000").putExtra("title", "点击领金币")
        val page = Robolectric.buildActivity(InteractiveRewardActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.web_view)
        pageFinished(web)
        idleUntil { page.findViewById<View>(R.id.article_tips).visibility == View.VISIBLE }
        // Loading the page and showing the tips applies for the task but pays nothing yet.
        assertEquals(before, gold())
        // the page's resource loads are counted; one past the task's prize completes it
        repeat(100) { shadowOf(web).webViewClient.onLoadResource(web, url) }
        // One hundred counted loads are enough to complete the task and pay some gold.
        idleUntil { gold() > before }
    }

    @Test
    fun interactiveTasksPayTenADay() {
        val before = logInOnline("interactive-limit")
        // Eleven apply-and-complete rounds for the same task, collecting each completion's
        // IsNextTask.
        val paid = (1..11).map {
            await<TaskApplyResult> { cb -> DataApi.applyTheTask(-1000L, cb) }
            await<CompleteTask> { cb -> DataApi.completeTheTask(-1000L, cb) }.IsNextTask
        }
        // IsNextTask is true for the first nine rounds and false for the tenth and eleventh. Gold
        // grows by 10 × 20 = 200, so the eleventh completion pays nothing.
        assertEquals(List(9) { true } + false + false, paid)
        assertEquals(before + 10 * 20, gold())
        // Once the cap is reached, applying again also answers with IsNextTask false.
        assertTrue(!await<TaskApplyResult> { DataApi.applyTheTask(-1000L, it) }.IsNextTask)
    }
}
