/*
 * Checks the walk feature against the replacement server: WalkViewModel's loaders and actions, the
 * DataApi calls they make, and the walk tab inside MainActivity. Each test logs in its own online
 * user, keeps the starting gold and compares the balance after paying. status reads one task's
 * task_status straight from the server, and walkTimeRunsOut reaches into the server's per-token
 * user record by reflection so started tasks count as finished.
 */
package app.walk

import app.model.ParamArrayResult
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.ui.activity.gold
import com.zx.zhuanqian.ui.activity.idleUntil
import com.zx.zhuanqian.ui.activity.logInOnline
import news.iface.models.SetWalkTaskResult
import news.iface.models.WalkTaskRow
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.ui.activity.openMainTab
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The walk page's view model and the calls its task rows make: timed tasks, gold bubbles, sign-in. */
@RunWith(RobolectricTestRunner::class)
class WalkViewModelTest {
    /**
     * Fetches all task rows and picks the one with this id; first throws if the server has none.
     */
    private fun status(id: Long) = await<ParamArrayResult<WalkTaskRow>> { DataApi.getWalkTaskRows(it) }.items.first { it.id == id }.task_status

    /** The server's clock for this user's started tasks runs out (a walk takes minutes). */
    private fun walkTimeRunsOut() {
        // start() returns the server object whose private byToken map, keyed by auth token, holds
        // the logged-in user's record.
        val server = server.ReplacementServer.start()
        val byToken = server.javaClass.getDeclaredField("byToken").apply { isAccessible = true }.get(server) as Map<*, *>
        val user = byToken[DataApi.appAuthToken]!!
        // Sets each start time in this user's walkStarted map to 0, so the elapsed time counts as
        // long enough.
        @Suppress("UNCHECKED_CAST")
        (user.javaClass.getDeclaredField("walkStarted").apply { isAccessible = true }.get(user) as HashMap<Long, Long>)
            .replaceAll { _, _ -> 0L }
    }

    @Test
    fun aStartedTaskIsPaidOnceItsTimeIsUpAndOnlyOnce() {
        val before = logInOnline("walk-task")
        val model = WalkViewModel()
        model.loadTaskRows()
        idleUntil { model.taskLiveData.value?.size == 4 }
        assertEquals(0, status(1L))
        // Action 1 starts the task (type 1, status 0 to 1); action 2 claims it and answers -1
        // while its time is not up.
        assertEquals(1, await<SetWalkTaskResult> { DataApi.applyWalkTask(1L, 1, it) }.type)
        assertEquals(1, status(1L))
        assertEquals("not finished yet", -1, await<SetWalkTaskResult> { DataApi.applyWalkTask(1L, 2, it) }.type)

        walkTimeRunsOut()
        // After the clock runs out the status is 2, the first claim pays 100 and a second is
        // refused, so the balance rises by exactly 100.
        assertEquals(2, status(1L))
        assertEquals(100, await<SetWalkTaskResult> { DataApi.applyWalkTask(1L, 2, it) }.golds)
        assertEquals("claimed twice", -1, await<SetWalkTaskResult> { DataApi.applyWalkTask(1L, 2, it) }.type)
        assertEquals(before + 100, gold())
    }

    @Test
    fun aGoldBubbleAndTheSignInPay() {
        val before = logInOnline("walk-bubbles")
        val model = WalkViewModel()
        model.refreshGoldRows(0L, true)
        idleUntil { model.goldLiveData.value != null }
        val bubble = model.goldLiveData.value!!
        model.applyWalkGold(bubble.id!!)
        idleUntil { model.rewardResult.value != null }
        // rewardResult carries the gold paid, which must equal the bubble's own gold.
        assertEquals(bubble.gold, model.rewardResult.value)

        model.signIn()
        idleUntil { model.signResult.value != null }
        // Sign-in pays 8000, so the balance must be before plus the bubble's gold plus 8000.
        assertEquals(8000, model.signResult.value)
        assertEquals(before + bubble.gold!! + 8000, gold())
    }

    @Test
    fun theWalkTabShowsTheTasksAndATappedBubblePays() {
        // frames follow the test's clock, as on a device: the page's background scrolls without end
        ShadowChoreographer.setPaused(true)
        val before = logInOnline("walk-tab")
        // App settings are loaded before the tab opens and must report true.
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        // The passed lambda idles the main looper 200 ms at a time, which is how paused frames
        // advance.
        val page = openMainTab(MainActivity.fifthTab, { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }) as WalkFragment
        idleUntil { page.adapter.itemCount == 4 }
        val label = page.requireView().findViewById<TextView>(R.id.walk_gold_tv1)
        idleUntil { label.text.isNotEmpty() }
        // The first bubble's label gives the amount the tap pays; the toast must name the same
        // number.
        val paid = label.text.toString().toLong()
        page.walkGoldList!![0].performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "恭喜获得${paid}金币" }
        // After the balance check, the navigation item at homeTab is tapped to leave the walk tab.
        assertEquals(before + paid, gold())
        (page.requireActivity().findViewById<PageNavigationView>(R.id.navigation).getChildAt(0) as ViewGroup)
            .getChildAt(MainActivity.homeTab).performClick()
    }
}
