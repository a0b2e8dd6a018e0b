package app.news

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import app.channel.ChannelFragment
import app.news.feed.NewsCategoryFragment
import app.ui.fragment.BaseFragment2Test
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.db.NewsCategoryDb
import com.zx.zhuanqian.data.useApp
import news.iface.enums.SexType
import news.iface.models.NewsRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The news tab: the channel bar over one feed per category. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun until(what: String, done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("never: $what")
    }

    private fun openNewsTab(): ChannelFragment {
        useApp(app)
        server.ReplacementServer.start()
        await<Unit> { done -> NewsCategoryDb.getOnlineCategories(SexType.Unknown, true) { done(Unit) } }
        val host = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        val tab = ChannelFragment.createFragment(1).also { host.insertCallback(BaseFragment2Test.CONTAINER, it) }
        until("the tab shows") { tab.view != null }
        return tab
    }

    private fun NewsCategoryFragment.rows() = getAdapter().allData.filterIsInstance<NewsRow>()

    @Test
    fun eachChannelShowsItsFirstPageAndLoadsMore() {
        val tab = openNewsTab()
        val pager = tab.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("推荐", "科技", "体育", "娱乐", "健康", "汽车"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        val recommend = tab.childFragmentManager.fragments.filterIsInstance<NewsCategoryFragment>().first()
        until("first page") { recommend.rows().size == 10 }
        recommend.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        until("second page") { recommend.rows().size == 20 }
        assertEquals(20, recommend.rows().map { it.Id }.distinct().size)
    }
}
