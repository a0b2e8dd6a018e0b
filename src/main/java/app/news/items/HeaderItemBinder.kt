/*
 * Binds a news detail's title, author line and HTML body into the header row. It also reports the
 * body's load on the event bus: a show event when rendering starts, a float for each progress
 * change, and a hide event carrying the details once the page finishes.
 */
package app.news.items

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.AppPrefs
import app.events.EventNames
import app.factory.BaseItemAdapter
import app.factory.Item
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zx.mj.zxrd.R
import news.iface.models.NewsDetails

/**
 * 新闻详情的正文: 标题, 作者和时间, 正文 html (字号取 AppPrefs "fontsize").
 * 正文加载时发送详情页进度条的 show/update/hideDetailProgress 事件, 加载完成时带上详情.
 */
class HeaderItemBinder : Item {

    override fun getViewType(position: Int, data: Any?, items: List<Item>): Int = R.layout.news_detail_item_header

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        items: List<Item>,
        payloads: List<Any>
    ) {
        // Any data that is not a NewsDetails returns here, so the recycled row keeps whatever text
        // an earlier bind left.
        val details = data as? NewsDetails ?: return
        holder.itemView.findViewById<TextView>(R.id.tvTitle)?.text = details.Title
        // A missing author or time is dropped, so only one present gives that value alone with no
        // separator.
        holder.itemView.findViewById<TextView>(R.id.tvAuthor)?.text = listOfNotNull(details.AuthorName, details.PublishTimeStr).joinToString("  ")
        val webView = holder.itemView.findViewById<WebView>(R.id.web_content) ?: return
        // textZoom is a percentage, so the default 120 shows text at 1.2 times normal size.
        webView.settings.textZoom = AppPrefs.getValue(AppPrefs.fontSizeKey, 120)
        LiveEventBus.get(EventNames.showDetailProgress, NewsDetails::class.java).post(details)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                LiveEventBus.get(EventNames.updateDetailProgress, Float::class.javaObjectType).post(newProgress.toFloat())
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                LiveEventBus.get(EventNames.hideDetailProgress, NewsDetails::class.java).post(details)
            }
        }
        // A missing body is loaded as an empty page rather than skipping the load.
        webView.loadDataWithBaseURL(null, details.Comment ?: "", "text/html", "utf-8", null)
    }
}
