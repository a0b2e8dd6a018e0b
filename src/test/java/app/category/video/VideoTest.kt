/*
 * Runs the video channels under Robolectric against the replacement server: the channel tabs and
 * their paged feeds, the channel manager, and the detail screen with its player. openVideoTabs
 * loads the online video categories before ChannelFragment is created, since the tab titles come
 * from them. The detail tests start the detail activity from the intent that DetailActivity.launch
 * leaves on the application, then wait on the player; the reward test drives the shadow media
 * player and steps the looper clock a millisecond at a time until the reward float shows its
 * coins.
 */
package app.category.video

import com.zx.zhuanqian.data.until
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.news.reward.FloatTimerManager
import com.zx.zhuanqian.data.db.RewardDb
import com.zx.zhuanqian.ui.activity.gold
import com.zx.zhuanqian.ui.activity.logInOnline
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.channel.ChannelFragment
import app.detail.DetailActivity
import app.fragment.RefreshListFragment
import app.ui.fragment.BaseFragment2Test
import cn.jzvd.Jzvd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.db.VideoCategoryDb
import com.zx.zhuanqian.data.useApp
import com.zx.zhuanqian.module.category.video.list.detail.VideoDetailActivity
import com.zx.zhuanqian.ui.activity.VideoCategoryActivity
import com.zx.zhuanqian.ui.weight.VideoPlayer
import news.iface.enums.SexType
import news.iface.models.VideoRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The video channels, their feeds, and a video's detail with its player. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    /**
     * A getter, so the application is fetched again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openVideoTabs(): ChannelFragment {
        useApp(app)
        server.ReplacementServer.start()
        await<Unit> { done -> VideoCategoryDb.getOnlineCategories(SexType.Unknown, true) { done(Unit) } }
        val host = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        val tabs = ChannelFragment.createFragment(2).also { host.loadRootFragment(BaseFragment2Test.CONTAINER, it) }
        until("the tabs show") { tabs.view != null }
        return tabs
    }

    /**
     * Only the video rows are counted; other rows in the adapter are left out.
     */
    private fun RefreshListFragment.rows() = getAdapter().allData.filterIsInstance<VideoRow>()

    @Test
    fun eachChannelShowsItsFirstPageAndLoadsMoreAndRemovingAChannelIsSavedAndFollowed() {
        val tabs = openVideoTabs()
        val pager = tabs.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("推荐", "搞笑", "音乐", "美食", "旅行"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        val feed = tabs.childFragmentManager.fragments.filterIsInstance<VideoCategoryFragment>().first()
        // A page holds ten rows, so one load more must bring the total to 20.
        until("first page") { feed.rows().size == 10 }
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        until("second page") { feed.rows().size == 20 }
        // All 20 ids are distinct: the second page appends new videos and repeats none.
        assertEquals(20, feed.rows().map { it.Id }.distinct().size)

        tabs.requireView().findViewById<View>(R.id.ivAdd).performClick()
        // The manager screen is built from the intent that tapping the add button started.
        val manage = Robolectric.buildActivity(VideoCategoryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val grid = manage.get().findViewById<RecyclerView>(R.id.recy)
        until("the grid is laid out") { grid.findViewHolderForAdapterPosition(2) != null }
        // The channel behind the tile at position 2 is the one missing from the saved list below.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The saved list is checked only after the manager screen has been destroyed.
        manage.pause().stop().destroy()

        assertEquals(listOf("推荐", "音乐", "美食", "旅行"), VideoCategoryDb.selectData("0").map { it.name })
        // The tabs already open drop to four pages to match the saved list.
        until("the tabs follow") { pager.adapter!!.count == 4 }
    }

    @Test
    fun aVideoOpensWithThePlayerSetUpOnItsUrl() {
        useApp(app)
        server.ReplacementServer.start()
        Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        DetailActivity.launch(1, "Recommend", 2001L, 0)
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var player: VideoPlayer? = null
        until("the player shows") {
            player = detail.findViewById(R.id.video_view)
            player != null
        }
        // The player's URL is built from video id 2001 on the replacement server.
        assertEquals("http://127.0.0.1:18080/content/video/2001.mp4", player!!.jzDataSource.currentUrl.toString())
        // No surface has been given yet, so the player is still preparing; the next test supplies
        // one to reach playing.
        assertEquals(Jzvd.STATE_PREPARING, player!!.state)
    }

    @Test
    fun watchingAVideoPaysItsRewardOnce() {
        val before = logInOnline("video-watcher")
        // Each video reports a 60-second length and signals that rendering has started 1 ms in.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(60_000, 0).apply { scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
        }
        Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        DetailActivity.launch(1, "Recommend", 2001L, 0)
        val screen = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val detail = screen.get()
        until("the player and the reward float show") { detail.findViewById<VideoPlayer>(R.id.video_view) != null && FloatTimerManager.isShowing("2001") }
        val player = detail.findViewById<VideoPlayer>(R.id.video_view)
        // Handing the player a surface lets it go from preparing to playing.
        player.mediaInterface.onSurfaceTextureAvailable(SurfaceTexture(0), 1, 1)
        until("it plays") { player.state == Jzvd.STATE_PLAYING }

        val coins = FloatTimerManager.findView("2001")!!.findViewById<TextView>(R.id.gold_coins)
        ShadowChoreographer.setPaused(true)
        // Steps the looper clock 1 ms per round for at most 45 seconds of wall time, until the
        // float shows a text.
        val end = System.currentTimeMillis() + 45_000
        while (coins.text.isNullOrEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(1); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        }
        assertEquals("+100", coins.text.toString())
        // The float's +100 is also added to the user's gold exactly once, and video 2001 is stored
        // as rewarded.
        assertEquals(before + 100, gold())
        assertTrue(RewardDb.isRewardDone(2001))
        screen.pause().stop().destroy()
    }
}
