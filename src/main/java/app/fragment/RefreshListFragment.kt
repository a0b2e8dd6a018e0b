/*
 * Shows a paged list with pull-to-refresh and load-more, driven by a RefreshConfig that a subclass
 * supplies through createPresenter. onViewCreated fills the ViewStubs, wires the RecyclerView to
 * itemAdapter and calls initListeners, which sends refresh, load-more and no-data taps to the
 * config. The PageListView overrides (addItems, setItems and the failure callbacks) take in
 * results, update the adapter and switch between the refresh, no-data and loading views through
 * updateViewState. On save, the list is cached in a companion map keyed by the config id, and
 * onViewStateRestored puts it back instead of reloading. The companion builds fragments either
 * from a serializable "KEY_TYPE" argument or as an IndexedListFragment whose config is looked up
 * by index in a static table.
 */
package app.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.video.VideoCategoryFragment
import app.download.ToastUtils
import app.factory.BaseItemAdapter
import app.factory.Item
import app.news.feed.NewsCategoryFragment
import app.news.items.ReadDividerDelegate
import app.ui.anim.ScrollPauser
import app.ui.fragment.BaseFragment2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.zx.common.utils.createCallback
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.utils.RecyclerButtonLinker
import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.Serializable
import java.util.Collections
import java.util.LinkedHashMap
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType

abstract class RefreshListFragment : BaseFragment2(), Serializable, PageListView {

    /**
     * Subclasses can return false so that onViewStateRestored always reloads and never reads the
     * savedStates cache.
     */
    open fun isStateRestorable(): Boolean {
        return true
    }

    /**
     * Becomes true once data has arrived through addItems or restoreState, and it gates the bus
     * post in onRefreshCompleted.
     */
    private var hasLoaded = false

    /**
     * Mirrors the last load-more setting pushed to the refresh layout, and getCanLoadMore reports
     * it.
     */
    private var loadMoreEnabled = true

    /**
     * The first access runs createPresenter, and onAttach triggers it. For IndexedListFragment
     * this reads the arguments, so they must be set before attach. A null config turns reload,
     * loadMore and state caching into no-ops.
     */
    val config: RefreshConfig? by lazy { createPresenter() }

    abstract fun isCacheEnabled(): Boolean

    override fun onAttach(context: Context) {
        super.onAttach(context)
        config?.attachContext(context)
    }

    override fun getActivity2(): FragmentActivity? = activity


    /**
     * Returns early once the view or refresh layout is gone. The third argument of finishLoadMore
     * is noMoreData, so passing enableLoadMore = false makes the footer show that no more data
     * remains.
     */
    fun onLoadMoreCompleted(text: CharSequence? = null, isSuccess: Boolean, enableLoadMore: Boolean) {
        if (view?.findViewById<SmartRefreshLayout>(R.id.refresh) == null) return
        text?.let { ToastUtils.showToast(it) }

        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore(0, isSuccess, !enableLoadMore)
        loadMoreEnabled = enableLoadMore
        updateViewState()
    }

    /**
     * The position and delegate of the divider item that addItems places in the list; both are
     * kept in ListFragmentInstance.
     */
    private var itemPosition = -1
    private var currentItem: ReadDividerDelegate? = null

    fun onRefreshCompleted(text: CharSequence? = null, isSuccess: Boolean = true) {
        if (view?.findViewById<SmartRefreshLayout>(R.id.refresh) == null) return
        text?.let { ToastUtils.showToast(it) }
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(isSuccess)
        updateViewState()
        // The first refresh posts nothing, and later ones post false; the observer in
        // initListeners acts only on true.
        if (hasLoaded)
            LiveEventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType).post(false)
    }

    fun reloadData() {
        config?.reload()
    }

    /**
     * Uses requireView and viewLifecycleOwner, so it must run after the view exists, as
     * onViewCreated does.
     */
    fun initListeners() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.run {
            setEnableRefresh(canRefreshEnable())
            setOnRefreshListener(this@RefreshListFragment.createCallback() { _: j_2 ->
                config?.reload()
            })
        }
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.run {
            setOnLoadMoreListener(this@RefreshListFragment.createCallback() { _: j_2 ->
                config?.loadMore()
            })
        }

        // A tap on the no-data view starts a reload and shows the loading view in its place until
        // updateViewState runs again.
        requireView().findViewById<LinearLayout>(R.id.nodata).setOnClickListener(this.createCallback() { _: View? ->
            config?.reload()
            requireView().findViewById<LinearLayout>(R.id.nodata).run { visibility = View.GONE }
            view?.findViewById<View>(com.zx.mj.zxrd.R.id.loading)?.visibility = View.VISIBLE
        })

        // The observer is bound to this fragment's view lifecycle and only acts on true while the page is visible.
        LiveEventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType).observe(viewLifecycleOwner) { value: Boolean? ->
            if (value != null && value) {
                if (isPageVisible()) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
                }
            }
        }

        // Below API 23, ScrollPauser is attached to the list's scrolling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Android 6.0 以下额外处理列表的滚动
            ScrollPauser.attachScrollListener(requireView().findViewById(R.id.recycler))
        }
    }

    /**
     * Returns true only when the config has an id and savedStates holds an entry for it. If the id
     * has no entry, refresh is turned off and it returns false; if the id is null, it returns
     * false without changing anything.
     */
    fun restoreState(): Boolean {
        config?.getId()?.also { id ->
            val instance = savedStates[id] ?: run {
                config?.setEnableRefresh(false)
                return false
            }
            config!!.setPageSize(instance.indexPage)
            config!!.setCurrentPage(instance.refreshCount)
            currentItem = instance.item as ReadDividerDelegate?
            itemPosition = instance.itemPosition
            // The whole list is swapped, so a full change notification is used rather than range
            // updates.
            itemAdapter.replaceItems(instance.data)
            itemAdapter.notifyDataSetChanged()
            updateViewState()

            config?.setEnableLoadMore(true)
            config?.setEnableRefresh(true)

            hasLoaded = true
            return true
        }
        return false
    }


    /**
     * With an empty adapter, only the no-data view is shown; otherwise only the refresh layout is
     * shown. The loading view is hidden in both cases.
     */
    fun updateViewState() {

        if (itemAdapter.isEmpty()) {

            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.visibility = View.GONE
            view?.findViewById<View>(R.id.nodata)?.visibility = View.VISIBLE
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.visibility = View.GONE
            view?.findViewById<View>(com.zx.mj.zxrd.R.id.loading)?.visibility = View.GONE

        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).run {
                visibility = View.VISIBLE
            }
            view?.findViewById<View>(R.id.nodata)?.visibility = View.GONE
            view?.findViewById<View>(com.zx.mj.zxrd.R.id.loading)?.visibility = View.GONE
        }
    }


    /**
     * This adapter outlives onDestroyView, so a recreated view is bound again to the same items.
     */
    val itemAdapter: BaseItemAdapter by lazy { BaseItemAdapter() }


    fun createDelegate() = ReadDividerDelegate()


    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recycler)


    override fun getAdapter(): BaseItemAdapter = itemAdapter

    override fun setLoadMoreEnabled(enabled: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(enabled)
        loadMoreEnabled = enabled
    }

    override fun getCanLoadMore(): Boolean = loadMoreEnabled

    /** Whether the list may be pulled down to refresh. */
    open fun canRefreshEnable(): Boolean = true

    /**
     * Appends the items, then notifies the inserted range. For example, with 10 rows and 5 new
     * ones the count becomes 15, so rows 10 to 14 are announced.
     */
    override fun setItems(items: List<Item>, enableLoadMore: Boolean) {

        itemAdapter.addItems(items)
        val itemCount = itemAdapter.itemCount
        itemAdapter.notifyItemRangeInserted(itemCount - items.size, items.size)
        onLoadMoreCompleted(null, true, enableLoadMore)
    }

    /**
     * While the config is refreshing, the list is replaced outright. Otherwise the new items go
     * through insertItems with the divider delegate handled first, and the list scrolls back to
     * the top.
     */
    override fun addItems(items: List<Item>) {

        if (config != null && config!!.isRefreshing()) {

            itemAdapter.replaceItems(items)
            itemAdapter.notifyDataSetChanged()
            onRefreshCompleted()
            hasLoaded = true
        } else {
            if (currentItem == null) {
                currentItem = createDelegate()
            }

            // A negative index means the delegate is not in the list, so itemPosition keeps its
            // last known value.
            val position = itemAdapter.indexOfItem(currentItem!!)
            if (position >= 0) {
                itemPosition = position
            }

            // Runs only when the list already has rows and caching is on; IndexedListFragment
            // turns caching off.
            if (!itemAdapter.isEmpty() && isCacheEnabled()) {
                itemAdapter.upsertItem(currentItem!!, 0)
            }

            itemAdapter.insertItems(items)
            itemAdapter.notifyDataSetChanged()

            requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)

            onRefreshCompleted()
            hasLoaded = true
        }
    }

    /**
     * With a null config, the test null != 0 is true, so the header view is still looked up.
     */
    override fun getEmptyView(): View? = if (config?.headerLayoutId != 0) view?.findViewById(com.zx.mj.zxrd.R.id.headerAppendingView) else null

    override fun onRefreshFailure(text: CharSequence?) {

        onRefreshCompleted(text = text)
    }

    override fun onLoadMoreFailure(text: CharSequence?) {

        // Load-more stays enabled after a failure, so the user can pull again to retry.
        onLoadMoreCompleted(text = text, isSuccess = false, enableLoadMore = true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.zx.mj.zxrd.R.layout.fragment_list, container, false)
    }

    /**
     * Only the config's data is cleared; itemAdapter keeps its items for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        config?.clearData()
    }

    /**
     * The cache lives in the companion, not in the Bundle, so it only survives while the process
     * lives.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)


        config?.getId()?.also { id ->
            if (itemAdapter.isEmpty()) return // 如果没有数据，就不缓存了
            // The item list is copied into a new ArrayList, so later adapter changes do not alter
            // the cached snapshot.
            savedStates[id] = ListFragmentInstance(
                    itemPosition,
                    currentItem,
                    ArrayList(itemAdapter.getItems()),
                    config!!.getTotalPages(),
                    config!!.getPageCount()
            )
        }

    }

    abstract fun createPresenter(): RefreshConfig?


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading stub is always inflated, with the config's startPage layout when it is
        // non-zero. The header and footer stubs are inflated only when their ids are non-zero.
        val layoutStartId = config?.startPage ?: 0
        if (layoutStartId != 0) {
            requireView().findViewById<ViewStub>(R.id.loading).run {
                layoutResource = layoutStartId
            }
        }
        requireView().findViewById<ViewStub>(R.id.loading).inflate()

        val layoutHeaderId = config?.headerLayoutId ?: 0
        if (layoutHeaderId != 0) {
            requireView().findViewById<ViewStub>(R.id.headerAppendingView).run {
                layoutResource = layoutHeaderId
            }
            requireView().findViewById<ViewStub>(R.id.headerAppendingView).inflate()
        }

        val layoutFooterId = config?.footerLayoutId ?: 0
        if (layoutFooterId != 0) {
            requireView().findViewById<ViewStub>(R.id.footerAppendingView).run {
                layoutResource = layoutFooterId
            }
            requireView().findViewById<ViewStub>(R.id.footerAppendingView).inflate()
        }

        config?.showEmpty()

        // These are static fields, so every ClassicsHeader and ClassicsFooter created after this
        // uses these strings.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(com.zx.mj.zxrd.R.string.srl_header_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(com.zx.mj.zxrd.R.string.srl_footer_loading)

        requireView().findViewById<RecyclerView>(R.id.recycler).run { adapter = itemAdapter }
        requireView().findViewById<RecyclerView>(R.id.recycler).run { itemAnimator = DefaultItemAnimator() }
        requireView().findViewById<RecyclerView>(R.id.recycler).run { layoutManager = LinearLayoutManager(this@RefreshListFragment.context) }


        // Listeners are set before the config receives the views it will drive.
        initListeners()
        config?.let {
            it.setRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler))
            it.setRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refresh))
            it.setHeader(requireView().findViewById<ClassicsHeader>(R.id.header))
            it.setFooter(requireView().findViewById<ClassicsFooter>(R.id.footer))
        }

    }

    /**
     * Returns without loading only when a config exists, no load is in progress, restoring is
     * switched on and cached state was put back. A null config or a load in progress always ends
     * in reloadData.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)


        // Returns without loading only when a config exists, no load is in progress, restoring is
        // switched on and cached state was put back; a null config or a load in progress always
        // ends in reloadData.
        if (config != null && !config!!.isLoading() && (isStateRestorable() && restoreState())) return
        reloadData()
    }

    override fun onStart2() {
        super.onStart2()
        activity?.let { RecyclerButtonLinker.getOrCreate(it).bindFragment(this) }
    }

    /**
     * A snapshot of one list page's state, stored in savedStates under the config id.
     */
    data class ListFragmentInstance(
            val itemPosition: Int,
            val item: Item?,
            var data: ArrayList<Item>,
            val refreshCount: Int,
            val indexPage: Int
    )

    /**
     * 通过参数中的索引，从静态表中取得对应 RefreshConfig 的列表页。
     */
    class IndexedListFragment : RefreshListFragment() {

        /**
         * Throws if the arguments are missing. A value of -1 means no index was given, so the
         * shared defaultIndex is used. Otherwise the index is stored there: for example, KEY_INDEX
         * 3 sets defaultIndex to 3 and returns controlAt(3).
         */
        override fun createPresenter(): RefreshConfig? {
            val bb = arguments!!.getInt(KEY_INDEX, -1)
            val idx: Int
            idx = if (bb == -1) {
                defaultIndex
            } else {
                defaultIndex = bb
                bb
            }
            return controlAt(idx)
        }

        /**
         * Removes the config from the table, so a later fragment asking for the same index gets a
         * null config.
         */
        override fun onDestroy() {
            super.onDestroy()
            remove(config)
        }

        override fun isCacheEnabled(): Boolean {
            return false
        }

        companion object {
            const val KEY_INDEX = "key_index_internal"
            private val controls = SparseArray<RefreshConfig>()
            /**
             * register increments before storing, so indices start at 1 and never clash with the
             * -1 "missing" value.
             */
            private var lastIndex: Int = 0
            fun register(control: RefreshConfig): Int {
                lastIndex++
                controls.put(lastIndex, control)
                return lastIndex
            }

            private fun controlAt(index: Int): RefreshConfig? {
                return controls.get(index)
            }

            private fun remove(control: RefreshConfig?) {
                // SparseArray.indexOfValue matches by reference, so only this exact config
                // instance is removed.
                val idx = controls.indexOfValue(control)
                if (idx >= 0) controls.removeAt(idx)
            }
        }
    }

    companion object FragmentFactory {

        /**
         * Shared by all IndexedListFragments, and the last explicit index read becomes the
         * fallback for the others.
         */
        var defaultIndex = 0
        /**
         * 缓存上次的列表状态，以 RefreshConfig 的 id 为键。
         */
        private val savedStates: MutableMap<Any, ListFragmentInstance> by lazy {
            Collections.synchronizedMap(LinkedHashMap<Any, ListFragmentInstance>())
        }

        /**
         * Replaces any existing arguments with a bundle that holds only the type.
         */
        fun putType(listener: Fragment, type: Serializable) {
            val bundle = Bundle()
            bundle.putSerializable("KEY_TYPE", type)
            listener.arguments = bundle
        }


        fun createNewsFragment(type: NewsCategoryType): RefreshListFragment {
            return NewsCategoryFragment().apply { putType(this, type) }
        }

        fun createVideoFragment(type: VideoCategoryType): RefreshListFragment {
            return VideoCategoryFragment().apply { putType(this, type) }
        }


        /**
         * The presenter lambda runs before the fragment has arguments. Its config is registered,
         * and the returned index is stored so that createPresenter finds the config later.
         */
        fun create(presenter: (RefreshListFragment) -> RefreshConfig): RefreshListFragment {
            return IndexedListFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putInt(IndexedListFragment.KEY_INDEX,
                            IndexedListFragment.register(presenter.invoke(fragment)))
                }
            }
        }
    }

}
