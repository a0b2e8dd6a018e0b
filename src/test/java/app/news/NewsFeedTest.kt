/*
 * Exercises the news tab under Robolectric against the replacement server. openNewsTab fetches the
 * online categories into NewsCategoryDb first, then loads ChannelFragment into the test host's
 * container and waits for its view. The tests read the ViewPager's titles, the first
 * NewsCategoryFragment's adapter rows, the manager's saved channel selections, a feed's
 * shared-preferences cache and the intent an item click queues.
 */
package app.news

import android.content.Context
import com.zx.zhuanqian.data.until
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fragment.RefreshListFragment
import com.google.gson.Gson
import com.zx.zhuanqian.data.NewsApi
import com.zx.zhuanqian.module.category.news.list.detail.NewsDetailActivity
import com.zx.zhuanqian.ui.activity.NewsCategoryActivity
import news.iface.enums.NewsCategoryType
import news.iface.models.BasePageRsp
import java.util.Date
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

    private fun openNewsTab(): ChannelFragment {
        useApp(app)
        server.ReplacementServer.start()
        // Categories are stored before the tab is built, so the tab reads a filled category table;
        // the callback ignores its result and only signals done.
        await<Unit> { done -> NewsCategoryDb.getOnlineCategories(SexType.Unknown, true) { done(Unit) } }
        val host = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        // loadRootFragment places the tab in the host's CONTAINER frame.
        val tab = ChannelFragment.createFragment(1).also { host.loadRootFragment(BaseFragment2Test.CONTAINER, it) }
        until("the tab shows") { tab.view != null }
        return tab
    }

    /**
     * Keeps only news rows, since the adapter's data can hold other item kinds.
     */
    private fun NewsCategoryFragment.rows() = getAdapter().allData.filterIsInstance<NewsRow>()

    @Test
    fun eachChannelShowsItsFirstPageAndLoadsMore() {
        val tab = openNewsTab()
        val pager = tab.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("推荐", "科技", "体育", "娱乐", "健康", "汽车"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        val recommend = tab.childFragmentManager.fragments.filterIsInstance<NewsCategoryFragment>().first()
        // A page is ten rows: the first load gives 10, autoLoadMore adds ten more, and the
        // distinct check shows the second page repeats no id.
        until("first page") { recommend.rows().size == 10 }
        recommend.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        until("second page") { recommend.rows().size == 20 }
        assertEquals(20, recommend.rows().map { it.Id }.distinct().size)
    }

    @Test
    fun removingAChannelSavesItAndTheTabsFollow() {
        val tab = openNewsTab()
        // ivAdd opens the channel manager; its queued intent is built into that activity.
        tab.requireView().findViewById<View>(R.id.ivAdd).performClick()
        val manage = Robolectric.buildActivity(NewsCategoryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val grid = manage.get().findViewById<RecyclerView>(R.id.recy)
        until("the grid is laid out") { grid.findViewHolderForAdapterPosition(2) != null }
        // Clicking the holder at position 2 removes the channel the asserts below expect gone; the
        // manager is destroyed before the table is checked.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        manage.pause().stop().destroy()

        // selectData("0") gives the kept channels in order and selectData("1") the removed ones.
        assertEquals(listOf("推荐", "体育", "娱乐", "健康", "汽车"), NewsCategoryDb.selectData("0").map { it.name })
        assertEquals(listOf("科技"), NewsCategoryDb.selectData("1").map { it.name })
        val pager = tab.requireView().findViewById<ViewPager>(R.id.viewPager)
        // The pager's adapter follows the change, so this waits for its count to drop from six to
        // five.
        until("the tabs follow") { pager.adapter!!.count == 5 }
        assertEquals("体育", pager.adapter!!.getPageTitle(1).toString())
    }

    @Test
    fun aFeedThatGetsNothingKeepsShowingItsCache() {
        useApp(app)
        server.ReplacementServer.start()
        // a category the server has no rows for, with rows cached by an earlier visit
        val type = NewsCategoryType.values()[7]
        // Real Recommend rows serve as the cached content for the empty category.
        val cached = await<BasePageRsp<NewsRow>?> { NewsApi.getNewsRows(1, NewsCategoryType.Recommend, Date(), 10, it) }!!.Rows!!
        val json = Gson().toJson(cached.toList())
        // The key is "cache_news" plus the category's string form; commit writes synchronously, so
        // the cache is in place before the feed starts.
        app.getSharedPreferences("save_canch", Context.MODE_PRIVATE).edit().putString("cache_news$type", json).commit()

        val host = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        val feed = RefreshListFragment.createNewsFragment(type) as NewsCategoryFragment
        host.loadRootFragment(BaseFragment2Test.CONTAINER, feed)
        until("the cached rows show") { feed.view != null && feed.rows().isNotEmpty() }
        // About 2 s of looper time in 50 ms steps lets the server's empty reply arrive and be
        // handled before the rows and cache are compared.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

        assertEquals(cached.map { it.Id }, feed.rows().map { it.Id })
        // The cached JSON must still be the same string after the empty result.
        assertEquals(json, app.getSharedPreferences("save_canch", Context.MODE_PRIVATE).getString("cache_news$type", ""))
    }

    @Test
    fun anItemOpensItsArticle() {
        val tab = openNewsTab()
        val recommend = tab.childFragmentManager.fragments.filterIsInstance<NewsCategoryFragment>().first()
        val list = recommend.getRecyclerView()
        until("the first page") { recommend.rows().isNotEmpty() }
        // The first NewsRow's adapter position serves both for finding its holder and as the
        // expected "position" extra.
        val position = recommend.getAdapter().allData.indexOfFirst { it is NewsRow }
        val row = recommend.getAdapter().getData(position) as NewsRow
        until("the item is laid out") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        // The click must queue the detail with the row id under "data" and its adapter position
        // under "position".
        assertEquals(row.Id, opened.getLongExtra("data", -1))
        assertEquals(position, opened.getIntExtra("position", -1))
    }
}
