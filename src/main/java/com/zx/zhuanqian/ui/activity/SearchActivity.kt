/*
 * A search screen with a query box, up to six clickable hot words and a saved history, showing
 * results in a WebView on the same page. Every search path, whether the button, the keyboard
 * search action, a history item or a hot word, ends in performSearch. That method moves the
 * keyword to the front of the history in AppPrefs, refreshes the list and loads search_url plus
 * the encoded keyword. The history is one JSON array string under historyKey, and resolveHint
 * reuses it as the hot words once it is non-empty.
 */
package com.zx.zhuanqian.ui.activity

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.download.AppPrefs
import app.order.state.TitleBarActivity
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.weight.searchview.EditText_Clear
import com.zx.zhuanqian.ui.weight.searchview.SearchListView
import org.aspectj.lang.JoinPoint
import org.json.JSONArray

/**
 * 搜索: 搜索框, 热词 (最近的搜索, 没有时用 search_hot_words), 搜索历史; 搜索结果在本页的网页里显示
 * (search_url 加上关键词).
 */
class SearchActivity : TitleBarActivity() {

    private val searchBox by lazy { findViewById<EditText_Clear>(R.id.et_search) }
    private val resultView by lazy { findViewById<WebView>(R.id.search_result) }
    private val historyView by lazy { findViewById<SearchListView>(R.id.search_history) }

    override fun setContentView(): Int = R.layout.activity_search

    override fun afertOp() {
        super.afertOp()
        title_content.text = "搜索"
        // A plain WebViewClient keeps result links loading inside this WebView.
        resultView.webViewClient = WebViewClient()
        findViewById<View>(R.id.tv_search_go).setOnClickListener { performSearch(this, null) }
        searchBox.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) performSearch(this, null)
            // Returns true only for the search action, leaving other keyboard actions to the
            // default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        findViewById<View>(R.id.tv_clear_history).setOnClickListener {
            AppPrefs.putValue(historyKey, "[]")
            showHistory()
        }
        historyView.setOnItemClickListener { parent, _, position, _ ->
            searchBox.setText(parent.getItemAtPosition(position).toString())
            performSearch(this, null)
        }
        // Built once here, so searches made on this screen do not change the hot words until it is
        // created again; e.g. with three past searches only those three are shown.
        val words = JSONArray(resolveHint(this))
        val group = findViewById<LinearLayout>(R.id.hot_words)
        for (index in 0 until minOf(words.length(), hotWordCount)) {
            val word = TextView(this)
            word.setPadding(24, 12, 24, 12)
            group.addView(word)
            bindSearchText(this, word, words, index, null)
        }
        showHistory()
    }

    private fun showHistory() {
        val history = JSONArray(AppPrefs.getValue(historyKey, "[]"))
        // Rebuilt from the stored string each time, so the list matches AppPrefs after every
        // search or clear.
        historyView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            (0 until history.length()).map { history.getString(it) })
    }

    override fun onBackPressed() {
        // Back leaves the result page first, then the search page.
        if (resultView.visibility == View.VISIBLE) {
            resultView.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /** A hot word's click puts the word in the box and searches it. */
    class GroupClickListener(val activity: SearchActivity) : View.OnClickListener {
        override fun onClick(v: View) = handleClick(this, v, null)

        companion object {
            @JvmStatic
            fun handleClick(listener: GroupClickListener, view: View, joinPoint: JoinPoint?) {
                // The clicked view is the TextView set up by bindSearchText, so its text is the
                // hot word.
                listener.activity.searchBox.setText((view as TextView).text)
                performSearch(listener.activity, joinPoint)
            }
        }
    }

    companion object {
        private const val historyKey = "search_history"
        private const val historySize = 10
        private const val hotWordCount = 6

        /**
         * The words the search bar cycles through, as a JSON array: the latest searches, or the
         * app's hot words before any search.
         */
        @JvmStatic
        fun resolveHint(context: Context): String {
            val history = JSONArray(AppPrefs.getValue(historyKey, "[]"))
            if (history.length() > 0) return history.toString()
            return JSONArray(context.resources.getStringArray(R.array.search_hot_words).toList()).toString()
        }

        /** Shows word [index] of [words] in [textView]; a click on it searches that word. */
        @JvmStatic
        fun bindSearchText(activity: SearchActivity, textView: TextView, words: JSONArray, index: Int, joinPoint: JoinPoint?) {
            textView.text = words.getString(index)
            textView.setOnClickListener(GroupClickListener(activity))
        }

        /** Searches the box's words: saves them first in the history and shows the result page. */
        @JvmStatic
        fun performSearch(activity: SearchActivity, joinPoint: JoinPoint?) {
            val keyword = activity.searchBox.text?.toString()?.trim().orEmpty()
            // Blank or whitespace-only input does nothing, not even a history change.
            if (keyword.isEmpty()) return
            val old = JSONArray(AppPrefs.getValue(historyKey, "[]"))
            val history = JSONArray().put(keyword)
            for (i in 0 until old.length()) {
                // E.g. old ["a","b","c"] and keyword "b" give ["b","a","c"]; with ten stored and a
                // new keyword, the last and oldest entry falls off.
                if (history.length() < historySize && old.getString(i) != keyword) history.put(old.getString(i))
            }
            AppPrefs.putValue(historyKey, history.toString())
            activity.showHistory()
            activity.resultView.visibility = View.VISIBLE
            // Uri.encode percent-escapes the keyword, so a space becomes %20 in the url.
            activity.resultView.loadUrl(activity.getString(R.string.search_url) + Uri.encode(keyword))
        }
    }
}
