/*
 * Builds the item list of a news detail page and feeds it into a PageListView, acting as its
 * RefreshConfig. reload() fetches the detail for the id held in an activity-wide CounterViewModel
 * and zips it with an optional banner ad, showing both at once. It then combines a feed-ad block,
 * recommendations for the detail's category and a ticker that waits for the detail view to report
 * it has loaded. loadMore() reuses the category recorded by reload() to fetch further
 * recommendation pages. isInitLoading and isLoadMore stop overlapping loads, and the request
 * streams are bound to the fragment's lifecycle.
 */
package app.news.detail

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import app.ad.facade.AdFacade
import app.enums.AdPosition
import app.events.EventNames
import app.factory.DataItem
import app.factory.Item as BaseItem
import app.feed.ad.delegate.ImageAdItemBinder
import app.feed.CounterViewModel
import app.fragment.PageListView
import app.fragment.RefreshConfig
import app.model.GetH5AdReq as H5AdRequest
import app.news.items.HeaderItemBinder
import app.news.items.NewsItemBinder
import app.news.items.TitleTextDelegate
import com.zx.common.utils.createCallbackNullable
import com.zx.common.utils.iOToMain
import com.zx.common.utils.observeIO
import com.zx.common.utils.observeMain
import com.zx.common.utils.subscribeIO
import com.zx.common.utils.toObservable
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.NewsApi
import com.zx.zhuanqian.data.db.RewardDb
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.iface.enums.NewsCategoryType
import news.iface.models.BaseRsp
import news.iface.models.NewsDetails
import news.iface.models.NewsRow
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 新闻详情任务流程
 */
class NewsDetailPresenter2(override val fragment: PageListView) : RefreshConfig {
    /**
     * Binder for the single header item that wraps the NewsDetails in reload().
     */
    private val headerAdapter by lazy {
        HeaderItemBinder()
    }

    /**
     * One binder instance is shared by every recommendation row that toListItems wraps.
     */
    private val detailItem by lazy {
        NewsItemBinder()
    }

    private val viewModel by lazy {
        // The view model is scoped to the activity, so the id it holds is shared with that
        // activity's other fragments. getActivity2() must be non-null the first time
        // loadNewsDetail() touches this property.
        ViewModelProviders.of(fragment.getActivity2()!!)
                .get(CounterViewModel::class.java)
    }



    /**
     * 当前选择新闻的标签，不一定有值，第一次取发现没取到取后面
     */
    private var category: NewsCategoryType? = null

    /**
     * 初始新闻是否详情刷新完毕
     */
    private var detailLoaded = false
    /**
     * 当前正在加载中
     */
    private var isInitLoading = false

    /**
     * Set when a load-more request starts and cleared on success or failure; while it is true,
     * loadMore() drops new calls.
     */
    private var isLoadMore = false

    /**
     * 当前选择的数据
     */
    var selectedItem: BaseItem? = null

    /**
     * 上次加入列表的广告数据，重新加载时先从列表移除
     */
    private var pendingItem: BaseItem? = null
    /**
     * 新闻标签下一页面
     */
    private var page: Int = (10 * Math.random()).toInt() + 1

    /**
     * ticker() polls detailLoaded, and only this listener sets it, on a non-null NewsDetails
     * event. Nothing here sets it back to false, so after the first event every later ticker
     * passes on its first tick.
     */
    init {
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.detailProgressHide(), NewsDetails::class.java)
                .observe(fragment) {
                    if (it != null) {
                        detailLoaded = true
                    }
                }

    }

    /**
     * 加载详情页广告
     */
    fun loadBanner(): Observable<List<BaseItem>> {
        // Bridges the callback API into Rx with exactly one value. A missing payload yields an
        // empty list rather than an error, so the zip in reload() still gets its value.
        val  queue = SingleSubject.create<List<BaseItem>>()
        GlobalScope.launch(Dispatchers.IO) {
            val  req = H5AdRequest(AdPosition.ArticleDetailBanner)
            DataApi.getH5Ad(req) {
                val payload = it?.payload
                if(payload != null){
                    // reload() takes element 0 of this list as selectedItem.
                    queue.onSuccess(arrayListOf(DataItem.FACTORY.wrap(payload,ImageAdItemBinder())))
                }else{
                    Math.random()
                    queue.onSuccess(emptyList<BaseItem>())
                }
            }
        }

        return queue.toObservable().let { it.bindToLifecycle(fragment) }

    }

    /**
     * 加载大新闻列表
     */
    fun loadBigNewsList():Observable<ArrayList<BaseItem>>{
        // Starts from one empty list. Each item loadFeed emits is appended to that same list,
        // which is then re-emitted. On an error or no item, the list goes on as it is.
        return ArrayList<BaseItem>().toObservable().concatMap { list ->
            AdFacade.loadFeed("id_detail_news_big",fragment.getRecyclerView())
                    .map {
                        list.add(it)
                        list
                    }.onErrorResumeNext(Observable.just(list)).defaultIfEmpty(list)
        }.map { listItems ->
            listItems.apply {
                // With one feed ad the list becomes [ad, title]; with none it is [title]. reload()
                // appends the category items after these.
                add( DataItem.FACTORY.wrap("精品推荐", TitleTextDelegate()))
            }
        }
    }

    /**
     * 定时器，等到详情加载完成，最长约5秒
     */
    fun ticker():Observable<Long>{
        // Ticks every 100 ms starting at once. The filter passes when the detail is loaded or the
        // tick index exceeds 50, so at the latest index 51 passes, about 5.1 s in. take(1) then
        // completes the stream.
        return Observable.interval(0L,100L,TimeUnit.MILLISECONDS)
                .filter{
                   this.detailLoaded || it > 50
                }.take(1)
                .let { it.bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY) }
    }

    /**
     * 加载标签推荐 默认操作在io线程
     * @param type NewsCategoryType
     * @return Observable<List<BaseItem>>
     */
    private fun loadCategoryNews(type:NewsCategoryType):Observable<List<BaseItem>>{
        return Observable.just(type).observeIO().flatMap {
            val queue = SingleSubject.create<List<BaseItem>>()
            // A null response becomes a network error and an unsuccessful one becomes a detail
            // error. A successful one with null or empty rows gives an empty list. Otherwise
            // handleRecommendations completes the subject.
            fetchRecommend(fragment,it,fragment.createCallbackNullable { resp: BaseRsp<List<NewsRow>>? ->
                if(resp != null){
                    when{
                        resp.IsSuccess ->{
                            val busParam = resp.BusParam
                            when{
                                busParam != null && busParam.isNotEmpty() ->{
                                    handleRecommendations(queue, resp, type)
                                }
                                else -> queue.onSuccess(ArrayList())
                            }
                        }
                        else -> queue.onError(Throwable("新闻详情页错误"))
                    }
                }else{
                    queue.onError(Throwable("当前网络状态不是太好哦~"))
                }
            })
            queue.toObservable()
        }.subscribeIO().let { it.bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY) }
    }

    /**
     * The caller's callback runs first and page is advanced after it, so the request always used
     * the page value read when it was sent.
     */
    private fun fetchRecommend(view: PageListView, type: NewsCategoryType, callback: (BaseRsp<List<NewsRow>>?) -> Unit) {
        val callbackObject = view.createCallbackNullable { rsp: BaseRsp<List<NewsRow>>? ->
            callback(rsp)
            if (rsp != null) {
                val busParam = rsp.BusParam
                // 本页有数据时翻到下一页
                if (busParam != null && rsp.IsSuccess && busParam.isNotEmpty()) {
                    // A failed or empty page is requested again with the same number next time.
                    page++
                }
            }
        }
        // page starts at (10 × random).toInt() + 1, so it runs from 1 to 10; for example, 0.37
        // gives 3 + 1 = 4.
        NewsApi.getNewsRecommend(page,type, callbackObject)
    }
    
    /**
     * 加载新闻详情
     * @return Observable<NewsDetails>
     */
    private fun loadNewsDetail():Observable<NewsDetails>{
        // With no id in the view model the result is empty. In reload() the initial load then
        // emits nothing, and the final list is only the big-news block.
        return  viewModel.longLiveData.value?.let {
            Observable.just(it).observeIO().flatMap { id ->
                 val subject = SingleSubject.create<NewsDetails>()
                 NewsApi.getNewsDetail(id, fragment.createCallbackNullable { detail: NewsDetails? ->
                    if (detail != null) {
                        subject.onSuccess(detail)
                    } else {
                        // This error ends the initial load. reload() replaces it with an empty
                        // list through onErrorResumeNext.
                        subject.onError(Throwable("未获取到有效的详情"))
                    }
                 })
                subject.toObservable()
            }.let { stream -> stream.bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY) }.subscribeIO()
        }?: Observable.empty()
    }


    /**
     * 过滤删除做任务过的数据，设置新闻标签
     * @param queue SingleSubject<List<BaseItem>>
     * @param resp BaseRsp<List<NewsRow>>
     * @param type NewsCategoryType
     */
    @SuppressLint("CheckResult")
    private fun handleRecommendations(queue: SingleSubject<List<BaseItem>>, resp: BaseRsp<List<NewsRow>>, type: NewsCategoryType) {
         // Drops rows whose Id RewardDb reports as done and tags the rest with the category. It
         // collects them into one list, which is emitted even when empty, then wraps them and
         // passes them to the feed-ad loader. The disposable is not kept; the lifecycle binding
         // ends it on ON_DESTROY.
         Observable.fromIterable(resp.BusParam)
                .observeIO()
                .filter {
                    RewardDb.isRewardDone(it.Id).not()
                }.doOnNext {
                    it.type = type
                }.collect({
                    ArrayList<NewsRow>()
                }, rowCollector@{ t1, t2 ->
                    t1.add(t2)
                })
                .toObservable().flatMap { listRows->
                    listRows.toListItems(true)
                }
                .flatMap {
                    // The adapter's item count is read at the moment this runs, after any items
                    // reload() has already added.
                    AdFacade.loadFeedList("id_detail_news_list", fragment.getRecyclerView(), it, fragment.getAdapter().itemCount)
                }.let { it.bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY) }.subscribeIO()
                .subscribe({
                    queue.onSuccess(it)
                }, {
                    queue.onError(it)
                    it.printStackTrace()
                })
    }

    /**
     * list 转换成 list<BaseItem>
     * @receiver List<Any>
     * @return Observable<List<BaseItem>>
     */
    fun List<Any>.toListItems(isRecommend:Boolean): Observable<List<BaseItem>>{

        // The whole list is wrapped in one call with the shared NewsItemBinder.
        return Observable.just(this).map{
           DataItem.FACTORY.wrapAll(it,detailItem)
        }
    }

    /**
     * 初始化刷新详情数据
     */
    @SuppressLint("CheckResult")
    override fun reload() {
        // isInitLoading is cleared only in the final subscriber's callbacks, so calls made while a
        // reload is running return here.
        if (isInitLoading) {
            return
        }
        isInitLoading = true
        fragment.setLoadMoreEnabled(false)//详情数据设置不允许加载更多
        // Made here on the main thread: the lifecycle bindings on the way add lifecycle observers,
        // which the lifecycle runtime allows only there.
        val detailStream = loadNewsDetail()
        // Clearing selectedItem before the fetch means it holds a banner only if this reload's
        // banner request returns one.
        val initialLoad = Observable.just(this)
                .observeIO()
                .doOnNext {
                    selectedItem = null
                    this
                }.flatMap {
                    detailStream
                }
                .doOnNext {
                    // Recorded for the category stage below and for later loadMore() calls.
                    category = it.NewsCategory
                }.zipWith( loadBanner().doOnNext {
                    if(it.isNotEmpty()){
                         selectedItem = it[0]
                    }


                }, BiFunction<NewsDetails, List<BaseItem>, List<BaseItem>>
        { detail,offer->
            //加载banner
            ArrayList<BaseItem>().apply {
                // Banner items precede the header, giving [banner, header] or just [header].
                addAll(offer)
                add(DataItem.FACTORY.wrap(detail, headerAdapter))
            }
        })
                .observeMain()
                .doOnNext {
                    // Removes the banner added by the previous reload, then records the new one so
                    // the next reload can remove it.
                    pendingItem?.let{
                        fragment.getAdapter().removeItem(it)
                    }

                    if(selectedItem != null){
                        pendingItem = selectedItem
                    }
                    // These items appear at once, before recommendations, the feed ad or the
                    // ticker have finished.
                    fragment.addItems(it)
                }



        val queue = initialLoad
                .concatMap {
                    // Uses the category recorded above; when it is null the stage emits an empty
                    // list.
                    val categoryStream = category?.let{ curCategory ->
                        loadCategoryNews(curCategory)
                    }
                    if (categoryStream != null) {
                        categoryStream
                    } else
                    {
                        ArrayList<BaseItem>().toObservable()
                    }
                }.onErrorResumeNext(Observable.just(ArrayList<BaseItem>()))
                .defaultIfEmpty(ArrayList())
                .zipWith(loadBigNewsList(), BiFunction<List<BaseItem>, ArrayList<BaseItem>, List<BaseItem>> { categoryItems, bigNewsItems ->
                    bigNewsItems.addAll(categoryItems)
                    // The big-news block comes first, then the recommendations; for example, one
                    // feed ad and 8 rows give [ad, title, 8 rows].
                    bigNewsItems
                })
                .zipWith(ticker(), BiFunction<List<BaseItem>, Long, List<BaseItem>> { items, _ ->
                    items
                })
                .defaultIfEmpty(ArrayList())
                .timeout(30, TimeUnit.SECONDS, Observable.just(ArrayList<BaseItem>()))
                .onErrorResumeNext(ArrayList<BaseItem>().toObservable())

        queue.let { it.bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY) }
            .iOToMain()
            .subscribe({ data ->
                fragment.setItems(data, true)
                fragment.setLoadMoreEnabled(true)
                // Both callbacks re-enable load-more and clear the guard, so the next reload() can
                // start.
                isInitLoading = false
            }, { error ->
                error.printStackTrace()
                fragment.onRefreshFailure(error.message)
                fragment.setLoadMoreEnabled(true)
                isInitLoading = false
            })
    }


    override fun clearData() {}

    /**
     * 加载更多当前标签的推荐新闻
     */
    @SuppressLint("CheckResult")
    override fun loadMore() {
        // With no category yet nothing is subscribed and the call does nothing. The filter drops
        // the call while a previous load-more is still running.
        val categoryStream = category?.let { Observable.just(it) }?.filter { !isLoadMore }
        val loadMoreStream = categoryStream?.observeIO()?.doOnNext { _ ->
            isLoadMore = true
        }?.flatMap { currentCategory ->
            loadCategoryNews(currentCategory)
        }

        if (loadMoreStream != null) {
            val mainThenIo = loadMoreStream.let { it.bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY) }.iOToMain()
            // A timeout emits an empty list through onNext, which still clears isLoadMore.
            mainThenIo.subscribeIO()
                .defaultIfEmpty(ArrayList())
                .timeout(30, TimeUnit.SECONDS, Observable.just(ArrayList<BaseItem>()))
                .observeMain()
                .subscribe({ data ->
                    fragment.setItems(data,true)
                    isLoadMore = false
                }, { error ->
                    error.printStackTrace()
                    fragment.onLoadMoreFailure(error.message)
                    // Cleared on failure as well, otherwise no later loadMore() could pass the
                    // filter.
                    isLoadMore = false
                })
        }
    }

    override fun enableRefresh() = true

    override fun enableLoadMore() = true

}
