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

    private fun opened(): Intent = shadowOf(app).nextStartedActivity

    private fun list(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<RefreshListFragment>().first()

    /** Opens article 1001 as a feed item does, and lets its body finish loading. */
    private fun openArticle(): Pair<ActivityController<NewsDetailActivity>, NewsDetails> {
        useApp(app)
        server.ReplacementServer.start()
        Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        DetailActivity.launch(2, "Recommend", 1001L, 3)
        val controller = Robolectric.buildActivity(NewsDetailActivity::class.java, opened()).setup()
        val detail = controller.get()
        var body: WebView? = null
        until("the article shows") {
            body = detail.findViewById(R.id.web_content)
            body != null
        }
        val details = list(detail).getAdapter().allData.filterIsInstance<NewsDetails>().first()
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
        detail.findViewById<View>(R.id.collect).performClick()
        detail.findViewById<View>(R.id.comment).performClick()
        val collect = detail.findViewById<TextView>(R.id.tv_collect)
        val like = detail.findViewById<TextView>(R.id.like_tv)
        until("saved and shown") {
            FavoriteDb.isFavorite(1001L) && LikeDb.isLikeArt(details) && collect.text.toString() == "已收藏" && like.text.toString() == "已点赞"
        }

        controller.pause().stop().destroy()
        until("history saved") { HistoryDb.getHistoryList().any { it.code == "1001" } }

        val favourites = Robolectric.buildActivity(FavoriteActivity::class.java,
            Intent(app, FavoriteActivity::class.java).putExtra("title", "我的收藏")).setup().get()
        val rows = favourites.findViewById<RecyclerView>(R.id.favorite_list)
        until("the favourite is listed") { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1001L, opened().getLongExtra("data", -1))
    }
}
