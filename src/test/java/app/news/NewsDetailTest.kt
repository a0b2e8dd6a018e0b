/*
 * Drives the news detail screen under Robolectric against the replacement server. openArticle
 * launches the detail the way a feed item does, takes the queued intent, builds the real activity
 * from it and waits until the web body has loaded, so every test starts from a ready page. The
 * app's database is shared across applications, so tests clear favourite, like and history rows
 * before asserting on them. Reward tests log a user in online and record the gold balance, then
 * let readUntil scroll and run the looper until the reward is done, and compare the balance
 * afterwards.
 */
package app.news

import android.content.Intent
import com.zx.zhuanqian.data.until
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.detail.DetailActivity
import app.fragment.RefreshListFragment
import app.ui.fragment.BaseFragment2Test
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.db.FavoriteDb
import com.zx.zhuanqian.data.db.HistoryDb
import com.zx.zhuanqian.data.db.LikeDb
import com.zx.zhuanqian.data.NewsApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.useApp
import com.zx.zhuanqian.module.category.news.list.detail.NewsDetailActivity
import com.zx.zhuanqian.ui.activity.FavoriteActivity
import news.iface.models.NewsDetails
import android.os.Looper
import android.view.ViewGroup
import app.enums.ContentType
import app.model.ReceiveBrowserRewardRsp
import app.news.reward.FloatTimerManager
import com.zx.zhuanqian.data.DataApi
import app.model.GenericResult
import com.zx.zhuanqian.data.db.RewardDb
import com.zx.zhuanqian.data.serverModeLoggedOut
import com.zx.zhuanqian.ui.activity.LoginActivity
import com.zx.zhuanqian.ui.activity.gold
import com.zx.zhuanqian.ui.activity.idleUntil
import com.zx.zhuanqian.ui.activity.logInOnline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The news detail as the feed's launcher opens it: the article, its buttons, favourites and history. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Pops the next intent the application started from Robolectric's queue, so each call consumes
     * one; openArticle relies on the launch having queued the detail intent as the next one.
     */
    private fun opened(): Intent = shadowOf(app).nextStartedActivity

    /**
     * first() throws if no RefreshListFragment is attached yet, so this is called only after the
     * detail activity is set up.
     */
    private fun list(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<RefreshListFragment>().first()

    /** Opens article [id] as a feed item does, and lets its body finish loading. */
    private fun openArticle(id: Long = 1001L): Pair<ActivityController<NewsDetailActivity>, NewsDetails> {
        useApp(app)
        server.ReplacementServer.start()
        Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        // launch only records an intent, as Robolectric starts no activities itself; the next line
        // builds the detail activity from that intent.
        DetailActivity.launch(2, "Recommend", id, 3)
        val controller = Robolectric.buildActivity(NewsDetailActivity::class.java, opened()).setup()
        val detail = controller.get()
        var body: WebView? = null
        // The body WebView is not there right after setup, so this polls until the layout holds
        // it.
        until("the article shows") {
            body = detail.findViewById(R.id.web_content)
            body != null
        }
        // The article model is the first NewsDetails item in the list adapter's data.
        val details = list(detail).getAdapter().allData.filterIsInstance<NewsDetails>().first()
        // Robolectric's WebView renders nothing and reports no finished load, so onPageFinished is
        // called by hand on the view's client; the wait below expects the progress bar to go once
        // it has.
        shadowOf(body!!).webViewClient.onPageFinished(body!!, null)
        until("the page is ready") { detail.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return controller to details
    }

    @Test
    fun theArticleShowsWithItsTitleAndBody() {
        val (controller, details) = openArticle()
        val detail = controller.get()
        assertEquals(1001L, details.Id)
        assertEquals("新款手机发布，续航提升明显", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        // lastLoadDataWithBaseURL is the shadow's record of the HTML handed to the WebView, so
        // this checks the body text went in as data.
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.web_content)).lastLoadDataWithBaseURL.data.contains("续航提升明显"))
    }

    @Test
    fun favouriteLikeAndHistoryAreKeptAndTheFavouritesListReopensTheArticle() {
        useApp(app)
        server.ReplacementServer.start()
        // the app's database outlives a test's application
        val article = await<NewsDetails?> { NewsApi.getNewsDetail(1001L, it) }!!
        FavoriteDb.deleteFavoriteItem(1001L)
        LikeDb.deleteLikeArts(article)
        HistoryDb.deleteHistoryItem(1001L)
        val (controller, details) = openArticle()
        val detail = controller.get()
        // the page's own state queries (database reads off the main thread) answer first, as before a reader's tap
        val settled = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > settled }
        // The favourite is set by the collect view and the like by the comment view, as the wait
        // below checks the like table and label after these two taps.
        detail.findViewById<View>(R.id.collect).performClick()
        detail.findViewById<View>(R.id.comment).performClick()
        val collect = detail.findViewById<TextView>(R.id.tv_collect)
        val like = detail.findViewById<TextView>(R.id.like_tv)
        // Waits until both tables hold the article and both labels show their changed text, since
        // the writes and the label updates need not finish together.
        idleUntil {
            FavoriteDb.isFavorite(1001L) && LikeDb.isLikeArt(details) && collect.text.toString() == "已收藏" && like.text.toString() == "已点赞"
        }

        // The history row is only looked for after the screen is torn down; its code holds the
        // article id as a string.
        controller.pause().stop().destroy()
        until("history saved") { HistoryDb.getHistoryList().any { it.code == "1001" } }

        val favourites = Robolectric.buildActivity(FavoriteActivity::class.java,
            Intent(app, FavoriteActivity::class.java).putExtra("title", "我的收藏")).setup().get()
        val rows = favourites.findViewById<RecyclerView>(R.id.favorite_list)
        until("the favourite is listed") { rows.findViewHolderForAdapterPosition(0) != null }
        // Tapping the listed favourite must start the detail with the id under the "data" extra,
        // the same key the feed's launch uses.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1001L, opened().getLongExtra("data", -1))
    }

    @Test
    fun swipeDeletesOneFavouriteAndClearAllTheRest() {
        useApp(app)
        server.ReplacementServer.start()
        // Favourite codes hold ids as text, hence toLong; emptying the table first leaves only the
        // two rows saved below.
        FavoriteDb.getFavoriteList().forEach { FavoriteDb.deleteFavoriteItem(it.code!!.toLong()) }
        listOf(1005L, 1006L).forEach { id -> FavoriteDb.saveArt(await<NewsDetails?> { NewsApi.getNewsDetail(id, it) }!!) }
        val favourites = Robolectric.buildActivity(FavoriteActivity::class.java,
            Intent(app, FavoriteActivity::class.java).putExtra("title", "我的收藏")).setup().get()
        val rows = favourites.findViewById<RecyclerView>(R.id.favorite_list)
        // A holder at position 1 means both rows are laid out.
        until("both are listed") { rows.findViewHolderForAdapterPosition(1) != null }
        // The first child of the row's swipe_right menu is the delete action; it is clicked
        // directly without a swipe gesture.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.swipe_right).getChildAt(0).performClick()
        until("one is left") { FavoriteDb.getFavoriteList().size == 1 && rows.adapter!!.itemCount == 1 }
        // other is the activity's extra action view; its text is checked before tapping it clears
        // every favourite and shows the empty view.
        assertEquals("清空收藏", favourites.other.text.toString())
        favourites.other.performClick()
        assertTrue(FavoriteDb.getFavoriteList().isEmpty())
        assertEquals(View.VISIBLE, favourites.findViewById<View>(R.id.noFavoriteList).visibility)
    }

    /** Scrolls the article down a little every two seconds, the main looper running, until [done] holds (40 s at most). */
    private fun readUntil(detail: FragmentActivity, done: () -> Boolean) {
        // an article's page as tall as a browser would lay it out
        detail.findViewById<WebView>(R.id.web_content).apply { layoutParams.height = 10_000 }.requestLayout()
        // Scrolling goes to the detail list's RecyclerView, not to the WebView inside it.
        val rows = list(detail).getRecyclerView()
        val end = System.currentTimeMillis() + 40_000
        var scrolled = 0L
        while (!done() && System.currentTimeMillis() < end) {
            // At most one one-pixel scroll every two seconds, with the main looper idled each
            // millisecond in between; over the 40 s limit that is about 20 scrolls.
            if (System.currentTimeMillis() - scrolled > 2_000) rows.scrollBy(0, 1).also { scrolled = System.currentTimeMillis() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(1)
        }
        assertTrue("never read to the end", done())
    }

    @Test
    fun readingTheArticleRunsTheTimerAndPaysTheReward() {
        // logInOnline returns the balance the payment is compared against.
        val before = logInOnline("reader-news-1")
        val controller = openArticle(1002L).first
        readUntil(controller.get()) { RewardDb.isRewardDone(1002L) }
        // The float timer view is found by the article id as a string; its coin label must show
        // +100 before the balance is read.
        idleUntil { FloatTimerManager.findView("1002")?.findViewById<TextView>(R.id.gold_coins)?.text.toString() == "+100" }
        assertEquals(before + 100, gold())
        controller.pause().stop().destroy()
    }

    @Test
    fun anArticleWhoseRewardsAreUsedUpIsMarkedReadAndNotPaidAgain() {
        val before = logInOnline("reader-news-2")
        // Three claims of the browser reward straight through the API use up this article's
        // rewards and pay 230 in total.
        repeat(3) { await<GenericResult<ReceiveBrowserRewardRsp>> { DataApi.receiveBrowserReward(ContentType.Article, 1003L, "Recommend", 26, it) } }
        val paid = gold()
        assertEquals(before + 230, paid)
        val controller = openArticle(1003L).first
        // The article must be marked done without any reading, and the balance must stay at the
        // paid value.
        idleUntil { RewardDb.isRewardDone(1003L) }
        assertEquals(paid, gold())
        controller.pause().stop().destroy()
    }

    @Test
    fun aLoggedOutReaderIsSentToLoginWhenTheTimerEnds() {
        serverModeLoggedOut(app)
        // the router keeps the first test's application as its context, as the app's holder does
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        val controller = openArticle(1004L).first
        val detail = controller.get()
        // The prompt shown when the timer ends is expected as a new child of the window's decor
        // view, so the current child count marks where it will appear.
        val decor = detail.window.decorView as ViewGroup
        val count = decor.childCount
        readUntil(detail) { decor.childCount > count }
        // Tapping it must queue LoginActivity with the article id under "data" and finish the
        // detail screen.
        decor.getChildAt(count).performClick()
        val login = opened()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(1004L, login.getLongExtra("data", -1))
        assertTrue(detail.isFinishing)
        controller.pause().stop().destroy()
    }
}
