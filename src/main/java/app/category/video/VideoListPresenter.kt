/*
 * Drives a paged video list for one VideoCategoryType inside a PageListView fragment. reload asks
 * for page 1 and loadMore asks for loadPage, both through requestPage, which calls
 * NewsApi.getVideoRows and moves the page counters only after a successful, non-empty response.
 * Each batch of rows is tagged with the category, wrapped with VideoRowDelegate, mixed with feed
 * ads by AdFacade, and delivered to the fragment on a stream that RxLifecycle disposes at
 * ON_DESTROY. Most RefreshConfig members just forward to the RefreshConfigKt helpers with this
 * presenter.
 */
package app.category.video

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ad.facade.AdFacade
import app.events.EventNames
import app.factory.DataItem
import app.factory.Item
import app.fragment.PageListView
import app.fragment.RefreshConfig
import app.news.items.VideoRowDelegate
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.zx.common.utils.createCallbackNullable
import com.zx.common.utils.iOToMain
import com.zx.common.utils.postDelayed
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.NewsApi
import io.reactivex.Observable as d_2
import news.iface.enums.VideoCategoryType
import news.iface.models.BasePageRsp
import news.iface.models.VideoRow
import java.util.Date

class VideoListPresenter(type: VideoCategoryType, override val fragment: PageListView) : RefreshConfig {


    override fun getPageSize(): Int {
        return super.getPageSize()
    }

    override fun getItemCount2(): Int {
        return RefreshConfig.RefreshConfigKt.getItemCount2(this)
    }

    override val startPage: Int
        get() = RefreshConfig.RefreshConfigKt.getStartPage(this)


    override fun isRefreshing(): Boolean {
        return RefreshConfig.RefreshConfigKt.isRefreshing(this)
    }

    override fun isLoading(): Boolean {
        return RefreshConfig.RefreshConfigKt.isLoading(this)
    }

    override fun getTotalPages(): Int {
        return RefreshConfig.RefreshConfigKt.getTotalPages(this)
    }

    override fun getPageCount(): Int {
        return RefreshConfig.RefreshConfigKt.getPageCount(this)
    }

    override fun setRecyclerView(recyclerView: RecyclerView) {
        return RefreshConfig.RefreshConfigKt.setRecyclerView(this, recyclerView)
    }

    override fun setFooter(footer: ClassicsFooter) {
        RefreshConfig.RefreshConfigKt.setFooter(this, footer)
    }

    override fun clearData() {}

    override fun setHeader(header: ClassicsHeader) {
        RefreshConfig.RefreshConfigKt.setHeader(this, header)
    }

    override fun attachContext(context: Context) {
        RefreshConfig.RefreshConfigKt.attachContext(this, context)
    }

    /**
     * A null response gets the network message, while an unsuccessful or empty response, or an
     * error while building items, gets the no-argument onLoadMoreFailure. On success setItems
     * receives the built list together with rsp.HasNext.
     */
    override fun loadMore() {
        requestPage(loadPage, Date(), fragment, fragment.createCallbackNullable { rsp: BasePageRsp<VideoRow>? ->
            when {
                rsp == null -> fragment.onLoadMoreFailure("您与服务器失联啦！\n您可以检查一下您的网络状况哦~")
                rsp.IsSuccess -> {
                    if (rsp.Rows != null && rsp.Rows?.isNotEmpty() == true) {
                        val rows = rsp.Rows
                        val list = rows?.asList()

                        for (row in list!!) {
                            // Each row is stamped with this presenter's category before wrapping,
                            // overwriting whatever type it arrived with.
                            row.type = categoryType
                        }
                        // bindUntilEvent drops the built items if the fragment reaches ON_DESTROY
                        // before they arrive.
                        buildItems(list, true).bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
                                .iOToMain()
                                .subscribe({ fragment.setItems(it, rsp.HasNext) }, {
                                    fragment.onLoadMoreFailure()
                                    it.printStackTrace()
                                })

                    } else {
                        fragment.onLoadMoreFailure()
                    }
                }
                else -> {
                    fragment.onLoadMoreFailure()
                }
            }

        })
    }

    override fun setEnableLoadMore(loading: Boolean) {
        RefreshConfig.RefreshConfigKt.setEnableLoadMore(this, loading)
    }

    override fun showEmpty() {
        RefreshConfig.RefreshConfigKt.showEmpty(this)
    }

    /**
     * Always requests page 1; unlike loadMore, the result goes to addItems and no HasNext flag is
     * passed.
     */
    override fun reload() {
        requestPage(1, Date(), fragment, fragment.createCallbackNullable { rsp: BasePageRsp<VideoRow>? ->
            when {
                rsp == null -> fragment.onRefreshFailure("当前网络状态不是太好哦~")
                rsp.IsSuccess -> if (rsp.Rows != null && rsp.Rows?.isNotEmpty() == true) {
                    val rows = rsp.Rows
                    val list = rows?.asList()

                    for (row in list!!) {
                        row.type = categoryType
                    }

                    buildItems(list, false).bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
                            .iOToMain()
                            .subscribe({
                                fragment.addItems(it)
                                // From the second successful refresh on, if the batch is non-empty
                                // and the fragment can still load more, the empty view appears 700
                                // ms later and is hidden again 1200 ms after that.
                                if (it.isNotEmpty() && loaded && fragment.canLoadMore) {
                                    fragment.postDelayed(700L) {
                                        this@VideoListPresenter.fragment.getEmptyView()?.visibility = View.VISIBLE
                                        this@VideoListPresenter.fragment.postDelayed(1200L) {
                                            this@VideoListPresenter.fragment.getEmptyView()?.visibility = View.GONE
                                        }
                                    }
                                }
                                // Set after the first delivered refresh, empty or not, so the
                                // empty-view flash never runs on the initial load.
                                loaded = true
                            }, {
                                fragment.onRefreshFailure()
                                it.printStackTrace()
                            })

                }
                else -> {
                    fragment.onRefreshFailure()
                }
            }
        })
    }

    private var loaded: Boolean = false

    /**
     * 上拉加载的页码：enable 时递增，否则重置为第二页
     */
    override fun setEnableRefresh(enable: Boolean) {
        if (enable) loadPage++ else loadPage = 2
    }

    override fun getId(): Any? {
        return categoryType
    }

    override fun setCurrentPage(currentPage: Int) {
        RefreshConfig.RefreshConfigKt.setCurrentPage(this, currentPage)
    }

    override fun setRefreshLayout(smartRefreshLayout: SmartRefreshLayout) {
        RefreshConfig.RefreshConfigKt.setRefreshLayout(this, smartRefreshLayout)
    }

    override fun setPageSize(pageSize: Int) {
        RefreshConfig.RefreshConfigKt.setPageSize(this, pageSize)
    }

    /**
     * refreshPage is sent to the API with every request and grows after each successful non-empty
     * page-1 response; loadPage is the next page loadMore asks for, starting at 2 because page 1
     * comes from reload.
     */
    private var refreshPage = 1
    private var loadPage = 2

    private val categoryType: VideoCategoryType = type

    /**
     * callback runs before the counters move, so inside it loadPage still holds the page just
     * requested: loadPage 2 returns rows, the callback sees 2, then loadPage becomes 3. A failed
     * or empty response leaves both counters as they were, so the same page is asked for again.
     */
    fun requestPage(page: Int, date: Date, fragment: PageListView, callback: (BasePageRsp<VideoRow>?) -> Unit) {
        NewsApi.getVideoRows(page, categoryType, date, refreshPage,
                fragment.createCallbackNullable { rsp: BasePageRsp<VideoRow>? ->
                    callback(rsp)
                    if (rsp?.IsSuccess == true && rsp.Rows != null && rsp.Rows?.isNotEmpty() == true) {
                        if (page == 1) refreshPage++
                        else loadPage++
                    }
                })
    }

    /**
     * A refresh passes offset 0 and the refresh ad slot; a load-more passes the adapter's current
     * item count, for example 20 when 20 items are already shown, and the load-more slot.
     */
    fun buildItems(data: List<Any>, loadMore: Boolean): d_2<List<Item>> {
        return AdFacade.loadFeedList(
                if (loadMore) "id_home_video_load" else "id_home_video_refresh",
                fragment.getRecyclerView(), toItems(data), if (loadMore) fragment.getAdapter().itemCount else 0
        )
    }

    fun <T : Any> toItems(data: List<T>): List<Item> {
        // Each element becomes one Item, and every call creates a new VideoRowDelegate.
        return DataItem.FACTORY.wrapAll(data, VideoRowDelegate())
    }

    init {
        // Rows posted on the freshVideoItem channel for this type are appended to the adapter one
        // at a time, and null posts are ignored. The fragment is the lifecycle owner of this
        // observer.
        fragment.createCallbackNullable { op: VideoRow? ->
            op?.apply { fragment.getAdapter().addItems(DataItem.FACTORY.wrapAll(listOf(this), VideoRowDelegate())) }
        }.let {
            com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.freshVideoItem + type, VideoRow::class.java)
                    .observe(fragment, VideoFunctionObserver(it))
        }
        // The init block runs after the property initializers above it, so these are the starting
        // counter values.
        refreshPage = 1
        loadPage = 2
    }
}
