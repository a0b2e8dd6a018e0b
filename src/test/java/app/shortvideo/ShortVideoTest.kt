/*
 * Drives the short video tab in the test host against the replacement server. The first test waits
 * for the grid page's VideoFeedFragment to fill with titled rows, switches the ViewPager to page 1
 * and waits for the full-screen ShortVideoFeedFragment to fill. The second test logs a user in,
 * gives every media source a 60 s length and runs the main looper in 1 ms steps until the reward
 * float's coin label shows text, scrolling once to the next video after 16 s, then checks that 30
 * gold was paid.
 */
package app.shortvideo

import com.zx.zhuanqian.data.until
import android.os.Looper
import android.widget.TextView
import app.news.reward.FloatTimerManager
import app.news.reward.TimeValue
import app.player.VideoViewManager
import com.zx.zhuanqian.ui.activity.gold
import com.zx.zhuanqian.ui.activity.logInOnline
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.shortvideo.feed.ShortVideoFeedFragment
import app.shortvideo.feed.ShortVideoTabFragment
import app.shortvideo.feed.VideoFeedFragment
import app.ui.fragment.BaseFragment2Test
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.useApp
import news.iface.models.ShortVideoRow
import app.factory.BaseItemAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MainActivity's short video tab: the grid page and the full-screen page. */
@RunWith(RobolectricTestRunner::class)
class ShortVideoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Casts the adapter to BaseItemAdapter and keeps only its short video rows.
     */
    private fun RecyclerView.rows() = (adapter as BaseItemAdapter).allData.filterIsInstance<ShortVideoRow>()

    @Test
    fun theGridShowsTheShortVideosAndTheSecondPagePlaysThem() {
        useApp(app)
        server.ReplacementServer.start()
        val host = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        val tab = ShortVideoTabFragment().also { host.loadRootFragment(BaseFragment2Test.CONTAINER, it) }
        until("the tab shows") { tab.view != null }
        val grid = tab.childFragmentManager.fragments.filterIsInstance<VideoFeedFragment>().first()
        until("the grid fills") { grid.view?.findViewById<RecyclerView>(R.id.recycler)?.rows()?.isNotEmpty() == true }
        // Every grid row must carry a non-empty title; !! throws on a null one.
        assertTrue(grid.requireView().findViewById<RecyclerView>(R.id.recycler).rows().all { it.Title!!.isNotEmpty() })

        // With smooth scrolling off, the pager switches at once to the full-screen page.
        tab.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        val full = tab.childFragmentManager.fragments.filterIsInstance<ShortVideoFeedFragment>().first()
        until("the full-screen page fills") { full.view?.findViewById<RecyclerView>(R.id.recycler)?.rows()?.isNotEmpty() == true }
    }

    @Test
    fun watchingShortVideosPaysTheReportedScore() {
        val before = logInOnline("short-video-watcher")
        // ShadowMediaPlayer needs media info to prepare a source; here every source reports 60 000
        // ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val screen = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        val tab = ShortVideoTabFragment().also { screen.get().loadRootFragment(BaseFragment2Test.CONTAINER, it) }
        until("the tab shows") { tab.view != null }
        tab.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        // The reward float is looked up by the string form of TimeValue().value.
        val id = TimeValue().value.toString()
        // Waits for both a playing video and the float view attached to a parent.
        until("a video plays under the reward float") { VideoViewManager.getInstance().currentView?.isPlaying == true && FloatTimerManager.findView(id)?.parent != null }
        val recycler = tab.childFragmentManager.fragments.filterIsInstance<ShortVideoFeedFragment>().first().requireView().findViewById<RecyclerView>(R.id.recycler)

        val coins = FloatTimerManager.findView(id)!!.findViewById<TextView>(R.id.gold_coins)
        val start = System.currentTimeMillis()
        var scrolled = false
        // Runs at most 45 s of wall-clock time; after 16 s it smooth-scrolls once to position 1,
        // and the loop ends as soon as the coin label gets any text.
        while (coins.text.isNullOrEmpty() && System.currentTimeMillis() < start + 45_000) {
            if (!scrolled && System.currentTimeMillis() > start + 16_000) recycler.smoothScrollToPosition(1).also { scrolled = true }
            Thread.sleep(1); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        }
        assertEquals("+30", coins.text.toString())
        assertEquals(before + 30, gold())
        screen.pause().stop().destroy()
    }
}
