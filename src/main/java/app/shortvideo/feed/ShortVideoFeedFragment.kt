/*
 * A full-screen, one-page-per-item video feed. Lists from the view model's secondaryListLiveData
 * are appended to the adapter, and going idle near the end calls loadMore. An event-bus id scrolls
 * the feed to the matching row. On each resume, startAutoPlay attaches the autoplay helper once
 * per view and then shows the timer popup, which pause dismisses. setModel must be called before
 * the view is created, because refresh and the lazy dataLiveData both read model.
 */
package app.shortvideo.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.events.EventNames
import app.factory.BaseItemAdapter
import app.factory.Item
import app.news.reward.FloatTimerManager
import app.news.reward.PopupView
import app.news.reward.TimeValue
import app.ui.fragment.BaseFragment2
import com.zx.common.utils.postDelayed
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.module.shortvideo.RecyclerVideoAutoPlayAttacher
import com.jeremyliao.liveeventbus.LiveEventBus
import news.iface.models.ShortVideoRow

class ShortVideoFeedFragment : BaseFragment2() {

    /**
     * Resolved on first access. If model is still null then, this stays null for good and no data
     * is ever observed.
     */
    val dataLiveData: MutableLiveData<List<Item>>? by lazy { model?.secondaryListLiveData }
    val snapHelper: PagerSnapHelper by lazy { PagerSnapHelper() }
    val autoPlayAttacher: RecyclerVideoAutoPlayAttacher by lazy {RecyclerVideoAutoPlayAttacher.attacherFor(this)}
    var model: ShortVideoViewModel?= null
    var dialog: PopupView?= null
    val adapter: BaseItemAdapter by lazy { BaseItemAdapter() }
    /**
     * Looked up from the current view on each access, so it is null before the view exists.
     */
    val recyclerView: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.recycler)
    /**
     * Kept so the same list instance is never appended twice.
     */
    private var lastAppendedData: List<Item>? = null
    var autoPlayAttached = false
    var created = false

    fun setModel(model: ShortVideoViewModel):ShortVideoFeedFragment{
        this.model = model
        return this
    }

    /**
     * lastAppendedData is not cleared, so only a new list instance refills the adapter.
     */
    fun resetAndReload() {
        adapter.clearItems()
        adapter.notifyDataSetChanged()
        if (isUserVisible()){
            // The !! throws if the fragment is not attached to an activity.
            dialog = FloatTimerManager.create(activity!!, TimeValue())
            dialog?.show()
        }
    }

    fun setupObservers() {
        dataLiveData?.observe(viewLifecycleOwner, Observer { newData ->
            if (newData != null && newData !== lastAppendedData) {
                lastAppendedData = newData
                val oldSize = adapter.itemCount
                adapter.addItems(newData)
                // Only the appended range is announced, so rows already on screen are not rebound.
                adapter.notifyItemRangeInserted(oldSize, newData.size)
            }
        })

        // 监听列表滑动到底部，触发加载更多
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The layout manager is set to a LinearLayoutManager in onViewCreated, which
                    // keeps this cast valid.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    // With 10 items, loadMore fires once the last visible position is 6 or more.
                    // It fires again on every later idle there.
                    if (lastVisible >= adapter.itemCount - 4) {
                        model?.loadMore()
                    }
                }
            }
        })
        // Scrolls to the first row whose Id matches. If there is no match or the adapter is empty
        // (0..-1 is an empty range), nothing happens.
        LiveEventBus.get(EventNames.scrollDouyinPosition, String::class.java).observe(viewLifecycleOwner) { itemId ->
            val lastIndex = adapter.itemCount - 1
            for (index in 0..lastIndex) {
                val row = adapter.getData(index) as? ShortVideoRow
                if (itemId == row?.Id) {
                    adapter.notifyDataSetChanged()
                    recyclerView?.scrollToPosition(index)
                    break
                }
            }
        }
    }

    /**
     * Returns unless the fragment is visible and loadingLiveData is exactly true.
     */
    fun startAutoPlay(){
        if (!isUserVisible())return
        if (model?.loadingLiveData?.value != true) return
        // The attacher is set up only once per view, and only after onLazyCreate has run.
        if (!autoPlayAttached && created) {
            autoPlayAttached = true
            autoPlayAttacher.setup(adapter, snapHelper, model)
        }
        this.postDelayed(600L) {
            // The same conditions are checked again because visibility or loading may change
            // during the 600 ms delay.
            if (isUserVisible()&& model?.loadingLiveData?.value == true){
                dialog = FloatTimerManager.create(activity!!, TimeValue())
                dialog?.show()
            }
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onLazyCreate(savedInstanceState: Bundle?) {
        super.onLazyCreate(savedInstanceState)
        // startAutoPlay uses this flag to allow the one-time autoplay setup.
        created = true
    }

    override fun pause() {
        super.pause()
        // Keeps the timer popup from staying up while the fragment is paused.
        dismissDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The super result is ignored and the view comes from this layout instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_shortvideo_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // 初始化布局和适配器
        recyclerView?.layoutManager = LinearLayoutManager(view.context)

        recyclerView?.adapter = adapter

        // 设置观察者
        setupObservers()

        // 附加 SnapHelper 以提供翻页功能
        snapHelper.attachToRecyclerView(recyclerView)

        // 加载初始数据
        model?.refresh()
        // Both flags are reset for the new view, so autoplay setup waits until onLazyCreate sets
        // created again.
        autoPlayAttached = false
        created = false
    }

    override fun resume() {
        super.resume()
        startAutoPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
