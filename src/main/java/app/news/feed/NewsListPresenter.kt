/*
 * Drives one news category's paged list inside a PageListView. reload fetches page one, passes the
 * rows through AdFacade.loadFeedList, zips them with an optional banner that only the Recommend
 * category fetches, and applies the result to the adapter on the main thread. loadMore fetches the
 * page held in pageCount and hands the items to setItems. A per-category flag in the companion
 * object decides whether a reload first shows cached JSON and whether it clears the adapter. News
 * rows posted on this category's LiveEventBus key are appended as they arrive.
 */
package app.news.feed

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import com.zx.common.utils.createCallbackNullable
import com.zx.common.utils.iOToMain
import com.zx.common.utils.newArrayMap
import com.zx.common.utils.observeIO
import com.zx.common.utils.postDelayed
import com.zx.common.utils.subscribeIO
import com.zx.common.utils.toObservable
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.NewsApi
import app.ad.facade.AdFacade
import app.coroutine.PreferenceDelegate
import app.enums.AdPosition
import app.events.EventNames
import app.factory.Item as BaseItem
import app.factory.ComponentRegistry
import app.factory.DataItem
import app.feed.ad.delegate.ImageAdItemBinder
import app.fragment.PageListView
import app.fragment.RefreshConfig
import app.model.GetH5AdReq as H5AdRequest
import app.news.items.NewsItemBinder
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.iface.enums.NewsCategoryType
import news.iface.models.BasePageRsp
import news.iface.models.NewsRow
import java.util.Date
import java.util.concurrent.TimeUnit

class NewsListPresenter(
    private val type: NewsCategoryType,
    override val fragment: PageListView,
) : RefreshConfig {

    /**
     * The key appends the category's toString. The cache holds the JSON of the last non-empty row
     * list fetched and defaults to empty.
     */
    private val cacheKey = "cache_news$type"
    private var cache by PreferenceDelegate(::cacheKey, String::class.java, "")

    /**
     * The flags are shared by all presenters in the process. A missing entry counts as true. After
     * the first successful reload of a category, every later presenter of that category skips the
     * cache preview and the clear.
     */
    companion object ReadTracker {
        private val readFlags = newArrayMap<NewsCategoryType, Boolean>()

        private fun shouldRefresh(type: NewsCategoryType) = readFlags[type] ?: true

        private fun markRefreshed(type: NewsCategoryType) {
            readFlags[type] = false
        }
    }

    /**
     * This is the banner added by an earlier reload. The next successful reload removes it from
     * the adapter before adding new items.
     */
    private var pendingItem: BaseItem? = null
    /**
     * This stays false until the first successful reload. It keeps the pull-down animation from
     * playing on the first load.
     */
    private var listShown = false

    /**
     * This is the first banner item from the current reload. reload resets it to null before
     * subscribing.
     */
    private var recommendItem: BaseItem? = null

    /**
     * 刷新的时候页面
     */
    private var pageIndex = 1

    /**
     * 延时查询的时间
     */
    private val timeoutSeconds = 10L

    /**
     * This is the page number used by loadMore. It starts at 2 because reload always requests page
     * 1.
     */
    private var pageCount = 2

    /**
     * The time is fixed when the presenter is built and is sent with every request.
     */
    private val lastRefreshTime = Date()

    init {
        // The fragment is passed as the lifecycle owner. Null rows are ignored, and each other row
        // is wrapped with NewsItemBinder and appended.
        val callback = fragment.createCallbackNullable { row: NewsRow? ->
            row ?: return@createCallbackNullable
            fragment.getAdapter().addItems(DataItem.FACTORY.wrapAll(listOf(row), NewsItemBinder()))
        }
        LiveEventBus.get(EventNames.newsRowEventKey() + type, NewsRow::class.java)
            .observe(fragment, Observer(callback))
    }

    /**
     * Bridges the callback API into an Observable through a SingleSubject. A refresh asks for page
     * 1, otherwise for pageCount. A null response becomes an error, which is logged and replaced
     * by an empty list, so subscribers see an empty list instead of an error. Only non-empty lists
     * overwrite the cache, so an empty or failed fetch keeps the previous cache.
     */
    fun createListNewsObservable(isRefresh: Boolean): Observable<List<NewsRow>> {
        return Observable.just(isRefresh).observeIO().flatMap { r ->
            val subject = SingleSubject.create<List<NewsRow>>()
            fetchNewsRows(
                if (r) 1 else pageCount,
                lastRefreshTime,
                fragment,
                fragment.createCallbackNullable { rsp: BasePageRsp<NewsRow>? ->
                    if (rsp != null) {
                        rsp.Rows?.apply {
                            // Each row is tagged with this presenter's category before it is
                            // emitted.
                            forEach { it.type = type }
                            subject.onSuccess(this.asList())
                        } ?: subject.onSuccess(ArrayList())
                    } else {
                        subject.onError(Throwable("当前网络状态不是太好哦~"))
                    }
                }
            )
            subject.toObservable()
        }.doOnError(ErrorLogger)
            .onErrorResumeNext(ArrayList<NewsRow>().toObservable())
            .doOnNext { list ->
                if (list.isNotEmpty()) {
                    cache = Gson().toJson(list)
                }

            }.bindToLifecycle(fragment).subscribeIO()
    }

    /**
     * 热门推荐中获取另外的广告图
     */
    private fun createRecommendObservable(): Observable<List<BaseItem>> {
        // Other categories emit an empty list at once, so the zip in reload is not held up.
        return if (type != NewsCategoryType.Recommend)
            listOf<BaseItem>().toObservable()
        else {
            val subject = SingleSubject.create<List<BaseItem>>()
            // getH5Ad runs in a coroutine on the IO dispatcher. A null response or payload yields
            // an empty list, so the subject always completes once the callback fires.
            GlobalScope.launch(Dispatchers.IO) {
                DataApi.getH5Ad(H5AdRequest(AdPosition.ArticleRecommendBanner)) {
                    it?.payload?.apply {
                        subject.onSuccess(
                            arrayListOf(DataItem.FACTORY.wrap(this, ImageAdItemBinder()))
                        )
                    } ?: subject.onSuccess(emptyList())
                }
            }
            subject
                .toObservable().bindToLifecycle(fragment)
        }
    }


    /**
     * The caller's callback runs first with the raw response. After that, a successful non-empty
     * page 1 increments pageIndex and any other page increments pageCount. For example, loadMore
     * at pageCount 2 that gets rows leaves pageCount at 3 for the next call.
     */
    private fun fetchNewsRows(
        page: Int, date: Date,
        pageView: PageListView,
        callback: (BasePageRsp<NewsRow>?) -> Unit,
    ) {
        NewsApi.getNewsRows(
            page, type, date,
            pageIndex,
            { rsp ->
                callback(rsp)
                rsp ?: return@getNewsRows
                if (rsp.IsSuccess && rsp.Rows != null) {
                    val newsRows = rsp.Rows!!
                    if (newsRows.isNotEmpty()) {
                        if (page == 1) {
                            pageIndex++
                        } else {
                            pageCount++
                        }
                    }
                }
            }
        )
    }

    /**
     * The items are wrapped with NewsItemBinder. The last argument is the start offset: the
     * adapter's current item count when refresh is true, as loadMore passes, and 0 from reload.
     */
    fun createItemsObservable(list: List<Any>, refresh: Boolean): Observable<List<BaseItem>> {
        return AdFacade.loadFeedList(
            if (refresh) "id_home_news_load" else "id_hone_news_refresh",
            fragment.getRecyclerView(),
            DataItem.FACTORY.wrapAll(list, NewsItemBinder()),
            if (refresh) fragment.getAdapter().getItemCount() else 0,
        )
    }

    override fun setPageSize(size: Int) {
        pageCount = size
    }

    override fun getPageSize(): Int {
        return R.layout.layout_content_refrehed_item
    }

    override fun setCurrentPage(page: Int) {
        pageIndex = page
    }

    override fun getTotalPages(): Int {
        return pageIndex
    }

    /**
     * true advances pageCount by one; false resets it to 2, the first page loadMore requests.
     */
    override fun setEnableRefresh(enabled: Boolean) {
        if (enabled) {
            pageCount++
        } else {
            pageCount = 2
        }
    }

    override fun getPageCount(): Int {
        return pageCount
    }

    override fun setHeader(header: ClassicsHeader) {
        // the header is left as it is
    }

    /**
     * The category itself serves as this config's id.
     */
    override fun getId(): Any = type

    /**
     * The cache preview is parsed inside runCatching, so malformed JSON adds nothing and does not
     * stop the network reload. The zip emits only after both sources emit; ListMerger puts banner
     * items before news items. After 10 seconds with no result, an empty list is emitted, which
     * reaches onRefreshFailure.
     */
    @SuppressLint("CheckResult")
    override fun reload() {
        if (type == NewsCategoryType.Recommend) {
            DataApi.mShowOwnAdTimes = 0
        }
        kotlin.runCatching {
            if (ReadTracker.shouldRefresh(type) && cache.isNotEmpty()) {
                val detailList = Gson().fromJson<List<NewsRow>>(
                    cache,
                    object : TypeToken<List<NewsRow>>() {}.type
                )
                val items = DataItem.FACTORY.wrapAll(
                    detailList,
                    ComponentRegistry.resolve("id_news_list_item")
                )
                fragment.addItems(items)
            }
        }
        recommendItem = null
        val d = Observable.zip(
            createListNewsObservable(true).flatMap { list ->
                createItemsObservable(list, false)
            },
            createRecommendObservable().doOnNext { list ->
                if (list.isNotEmpty())
                    recommendItem = list[0]
            }, ListMerger
        ).timeout(timeoutSeconds, TimeUnit.SECONDS, ArrayList<BaseItem>().toObservable())
        d.iOToMain().bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({ list ->
                if (list.isEmpty()) {
                    fragment.onRefreshFailure()
                } else {
                    // Only the first successful reload per category clears the adapter, including
                    // any cached preview items.
                    if (ReadTracker.shouldRefresh(type)) {
                        if (list.isNotEmpty()) {
                            fragment.getAdapter().clearItems()
                            fragment.getAdapter().notifyDataSetChanged()
                        }
                    }
                    ReadTracker.markRefreshed(type)

                    // indexOfItem returning a negative value means the old banner is no longer in
                    // the adapter, so nothing is removed.
                    pendingItem?.apply {
                        val index = fragment.getAdapter().indexOfItem(this)
                        if (index >= 0) {
                            fragment.getAdapter().removeAt(index)
                            fragment.getAdapter().notifyItemRemoved(index)
                        }
                    }
                    // With no new banner, pendingItem keeps the old reference, which has already
                    // been removed.
                    recommendItem?.let { pendingItem = it }
                    fragment.addItems(list)
                    // On later refreshes of a visible page, the empty view is shown after 700 ms
                    // and hidden 1200 ms after that.
                    if (list.isNotEmpty() && listShown && fragment.isPageVisible()) {
                        //这里是下拉刷新，展示一下动画
                        fragment.postDelayed(700L) {
                            fragment.getEmptyView()?.visibility = View.VISIBLE
                            fragment.postDelayed(1200L) {
                                fragment.getEmptyView()?.visibility = View.GONE
                            }
                        }
                    }
                    listShown = true
                }
            }, { e ->
                fragment.onRefreshFailure()
                e.printStackTrace()
            })
    }

    override fun clearData() {}

    /**
     * Errors from the news fetch and a timeout both reach setItems as an empty list. Only errors
     * from AdFacade.loadFeedList reach onRefreshFailure.
     */
    @SuppressLint("CheckResult")
    override fun loadMore() {
        val d = createListNewsObservable(false)
            .flatMap { list -> createItemsObservable(list, true) }
            .timeout(timeoutSeconds, TimeUnit.SECONDS, ArrayList<BaseItem>().toObservable())
        d.iOToMain().bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({ list ->
                fragment.setItems(list, true)
            }, { e ->
                fragment.onRefreshFailure()
                e.printStackTrace()
            })
    }
}
