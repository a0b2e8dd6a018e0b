/*
 * Drives a video detail list: reload fetches a detail row by the ID held in the activity's
 * CounterViewModel, then builds the head rows and a page of recommendations and hands both to the
 * fragment, while loadMore fetches further recommendation pages. Each fetch wraps a callback API
 * in a SingleSubject and returns it as an Observable bound to the fragment's ON_DESTROY. The
 * category type saved by reload is needed by loadMore, and the page counter is shared by both
 * paths, so loadMore does nothing until a reload has delivered a detail.
 */
package app.category.video.action

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import app.ad.facade.AdFacade
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import app.events.EventNames
import app.factory.Item
import app.factory.DataItem
import app.feed.CounterViewModel
import app.feed.ad.delegate.GdtDetailAdItemBinder
import app.fragment.PageListView
import app.fragment.RefreshConfig
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent as bindLifecycle
import app.news.items.BackgroundDividerItem
import app.news.items.TitleTextDelegate
import app.news.items.VideoDetailDelegate
import com.zx.common.utils.color
import com.zx.common.utils.createCallbackNullable
import com.zx.common.utils.dpToPxFloat
import com.zx.common.utils.iOToMain
import com.zx.common.utils.observeIO
import com.zx.common.utils.toObservable
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.NewsApi
import com.zx.zhuanqian.data.db.RewardDb
import com.zx.zhuanqian.ui.vm.data.JZVideoDetailHeadItem
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import news.iface.enums.VideoCategoryType
import news.iface.models.BaseRsp
import news.iface.models.VideoRow

class VideoDetailPresenter2(override val fragment: PageListView) : RefreshConfig {

    /**
     * Requires the fragment to be attached to an activity on first read; the activity scope shares
     * the ID with anything else using that activity's CounterViewModel.
     */
    private val viewModel by lazy { ViewModelProviders.of(fragment.getActivity()!!).get(CounterViewModel::class.java) }
    private val headItem by lazy { JZVideoDetailHeadItem() }
    private val commentHelper by lazy { BackgroundDividerItem() }
    private val params by lazy {
        VideoDetailDelegate().apply {
            // Reads the "type" extra from the activity intent; it stays null if the activity or
            // the extra is missing.
            item = this@VideoDetailPresenter2.fragment.getActivity()?.intent?.getStringExtra("type")
        }
    }

    private var categoryType: VideoCategoryType? = null


    private val footerItem by lazy { TitleTextDelegate() }
    private val adDelegate by lazy { GdtDetailAdItemBinder() }
    private val trackDelegate by lazy { GdtDetailAdItemBinder() }

    // 推荐列表从随机页开始加载
    private var page = 1 + (10 * Math.random()).toInt()


    //加载详情
    fun fetchVideoDetail(): Observable<VideoRow> {
        // The subject emits exactly one row or one error, so the returned Observable ends after a
        // single value.
        val subject = SingleSubject.create<VideoRow>()
        val id = viewModel.longLiveData.value
        // A missing ID fails at once without a network call; a null row from the callback fails
        // the same way.
        if (id != null) {
            NewsApi.getVideoDetail(
                id.toInt(),
                fragment.createCallbackNullable { row ->
                    if (row != null) {
                        subject.onSuccess(row)
                    } else {
                        subject.onError(Throwable("未获取到有效的详情"))
                    }
                })
        } else {
            subject.onError(Throwable("当前ID为空"))
        }
        return subject.toObservable()
    }


    private fun fetchRecommend(type: VideoCategoryType): Observable<List<Item>> {
        val subject = SingleSubject.create<List<Item>>()
        requestRecommend(fragment, type) { rsp ->
            when {
                // A null response, an unsuccessful one (else branch) or an empty BusParam all
                // yield an empty list rather than an error, so a bad page does not fail the reload
                // zip.
                rsp == null -> {
                    subject.onSuccess(arrayListOf())
                }
                rsp.IsSuccess -> {

                    if (rsp.BusParam.isNullOrEmpty()) {
                        subject.onSuccess(arrayListOf())
                    } else {

                        // Drops rows whose Id RewardDb reports as done and collects the rest into
                        // one list before buildRecommendList turns it into items; e.g. 10 rows
                        // with 3 done leave 7 rows.
                        val observable = Observable
                            .fromIterable(rsp.BusParam)
                            .filter { !RewardDb.isRewardDone(it.Id) }
                            .collect({ arrayListOf<VideoRow>() }, { l, value ->
                                l.add(value)
                            })
                            .toObservable()
                            .switchMap { buildRecommendList(it, true) }


                        // Errors from the item-building step are forwarded into the subject, so
                        // callers see them as a failed fetch.
                        observable
                            .bindLifecycle(fragment, Lifecycle.Event.ON_DESTROY)
                            .subscribe({
                                subject.onSuccess(it)
                            }, {
                                subject.onError(it)
                                it.printStackTrace()
                            })
                    }
                }
                else -> {
                    subject.onSuccess(arrayListOf())
                }
            }
        }
        return subject.toObservable().bindLifecycle(fragment, Lifecycle.Event.ON_DESTROY)
    }

    private fun requestRecommend(
        view: PageListView,
        type: VideoCategoryType,
        callback: (BaseRsp<List<VideoRow>>?) -> Unit
    ) {
        NewsApi.getVideoRecommend(page, type, view.createCallbackNullable { rsp ->
            callback(rsp)
            // Advances the page only after a successful non-empty reply and after the callback has
            // run, so a retry after an empty or failed page asks for the same page again.
            if (rsp?.IsSuccess == true && rsp.BusParam?.isNotEmpty() == true) {
                page++
            }
        })
    }

    @SuppressLint("CheckResult")
    public override fun reload(): Unit {
        var loading = true
        // Page starts between 1 and 10 and reload bumps it too, so with a start of 4 the first
        // reload asks for page 5 and, if that succeeds, the next loadMore asks for page 6.
        page++
        // Stays on the main thread: fetchRecommend binds to the lifecycle, which adds an observer.
        fetchVideoDetail()
            .doOnError { it.printStackTrace() }
            .doOnNext { row ->
                //通知其他组件
                if (row != null) {
                    EventBus.get(EventNames.hideDetailProgress, VideoRow::class.java)
                        .post(row)
                }
                // Saved for loadMore, which stays a no-op while this is null.
                categoryType = row.VideoCategoryType
            }
            .flatMap {
                // Each side gets a trailing empty list, so the zip first emits the head rows
                // followed by the recommendations, e.g. [head, divider, ad, title] plus 7 rows,
                // and then a second, empty list.
                fetchRecommend(it.VideoCategoryType)
                    .doOnError { it.printStackTrace() }
                    .concatWith(arrayListOf<Item>().toObservable())
                    .defaultIfEmpty(arrayListOf())
                    .zipWith(buildRowsWithHead(it)
                        .concatWith(arrayListOf<Item>().toObservable())
                        .defaultIfEmpty(arrayListOf())
                    ) { t1, t2 ->
                        t2.addAll(t1);t2
                    }
            }
            .iOToMain()
            .doOnError {
                it.printStackTrace()
            }
            .bindLifecycle(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                fragment.addItems(it)
                // Cleared by the first delivered batch or by an error, so the completion handler
                // reports a finished refresh only when nothing was delivered.
                loading = false
            }, {
                fragment.onRefreshFailure(it.message)
                loading = false
            }, {
                // Assumes the fragment is a RefreshListFragment; any other PageListView makes this
                // cast throw ClassCastException.
                if (loading) (fragment as app.fragment.RefreshListFragment).onRefreshCompleted()
            })
    }

    override fun clearData() {}

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // No category means no detail has loaded yet, so there is nothing to base recommendations
        // on.
        if (categoryType == null) {
            return
        }
        var loading = true
        fetchRecommend(categoryType!!)
            .bindLifecycle(fragment, Lifecycle.Event.ON_DESTROY)
            .iOToMain()
            .subscribe({
                fragment.setItems(it, true)
                loading = false
            }, {
                fragment.onRefreshFailure(it.message)
                loading = false
            }, {
                if (loading) (fragment as app.fragment.RefreshListFragment).onRefreshCompleted()
            })

    }


    fun buildRecommendList(
        list: List<Any>,
        isInit: Boolean
    ): Observable<List<Item>> {
        // Passes the adapter's current item count when isInit is true and 0 otherwise;
        // fetchRecommend always passes true, so the count reflects the rows already shown.
        return AdFacade
            .loadFeedList(
                "id_detail_video_list",
                fragment.getRecyclerView(),
                DataItem.FACTORY.wrapAll(list, params),
                if (isInit) fragment.getAdapter().itemCount else 0
            )
    }

    /**
     * Builds the head block from the detail row, a 5dp gray divider, an optional large ad and the
     * "精品推荐" title row, in that order.
     */
    private fun buildRowsWithHead(row: VideoRow): Observable<MutableList<Item>> {
        return arrayListOf(
            DataItem.FACTORY.wrap(row, headItem),
            DataItem.FACTORY.wrap(
                BackgroundDividerItem.createConfig(
                    R.color.backgray.color,
                    5f.dpToPxFloat().toInt()
                ), commentHelper
            )
        )
            .toObservable()
            .flatMap { list ->
                AdFacade
                    .loadFeed(
                        "id_detail_video_big",
                        fragment.getRecyclerView()
                    )
                    .map {
                        // If the ad emits, it is appended and take(1) stops there; if it emits
                        // nothing, the concatenated plain list is taken instead, giving [head,
                        // divider, ad, title] or [head, divider, title].
                        list.add(it)
                        list
                    }
                    .concatWith(list.toObservable())
                    .defaultIfEmpty(list)
                    .take(1)
            }.map {
                // Added after the ad decision so the title always closes the block.
                it.add(DataItem.FACTORY.wrap("精品推荐", footerItem))
                it
            }
    }

    override fun enableRefresh(): Boolean = true

    override fun enableLoadMore(): Boolean = true

}
