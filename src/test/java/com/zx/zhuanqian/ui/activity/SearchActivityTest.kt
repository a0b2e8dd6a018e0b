/*
 * Checks SearchActivity under a plain Application. Each test types words into the search field,
 * taps the go view, then reads the result web view, the history list's adapter and
 * SearchActivity.resolveHint. setUp removes the search_history preference, so each test starts
 * with no history. resolveHint returns a JSON array: the saved history once a search has been
 * made, otherwise the app's hot words.
 */
package com.zx.zhuanqian.ui.activity

import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.download.AppPrefs
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The stack manager is given this test's application before any activity is built.
        ActivityStackManager.init(app)
        // the app's preference store outlives a test's application
        AppPrefs.remove("search_history")
    }

    private fun search(activity: SearchActivity, words: String) {
        activity.findViewById<EditText>(R.id.et_search).setText(words)
        activity.findViewById<View>(R.id.tv_search_go).performClick()
    }

    private fun history(activity: SearchActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.search_history)
        // Items are read as their toString, in adapter order, so position 0 is the newest entry.
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun searchShowsTheResultPageAndKeepsTheWordsForTheSearchBar() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "天气 北京")

        val result = activity.findViewById<WebView>(R.id.search_result)
        assertEquals(View.VISIBLE, result.visibility)
        // The words are percent-encoded as UTF-8 and appended to search_url, with the space
        // written as %20.
        assertEquals(app.getString(R.string.search_url) + "%E5%A4%A9%E6%B0%94%20%E5%8C%97%E4%BA%AC",
            shadowOf(result).lastLoadedUrl)
        assertEquals(listOf("天气 北京"), history(activity))
        // After one search the bar's hint is the history as a JSON array, not the hot words.
        assertEquals("[\"天气 北京\"]", SearchActivity.resolveHint(app))
    }

    @Test
    fun historyIsNewestFirstWithoutRepeatsAndHotWordsSearchThemselves() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // before any search the bar's words are the app's hot words
        val hot = app.resources.getStringArray(R.array.search_hot_words).toList()
        assertEquals(hot, JSONArray(SearchActivity.resolveHint(app)).let { a -> (0 until a.length()).map { a.getString(it) } })
        search(activity, "a")
        search(activity, "b")
        search(activity, "a")
        // A blank query is not added to the history.
        search(activity, "  ")
        // Searching a, b, then a again moves a back to the front, giving [a, b] with no repeat.
        assertEquals(listOf("a", "b"), history(activity))

        val firstHotWord = activity.findViewById<LinearLayout>(R.id.hot_words).getChildAt(0) as TextView
        firstHotWord.performClick()
        // Tapping a hot word searches it: it becomes the newest history entry and fills the search
        // field.
        assertEquals(listOf(hot[0], "a", "b"), history(activity))
        assertEquals(hot[0], activity.findViewById<EditText>(R.id.et_search).text.toString())
    }
}
