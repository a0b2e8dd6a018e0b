/*
 * Shows the listLiveData feed of a ShortVideoViewModel in a two-column vertical grid. setViewModel
 * must be called before the view is created, because listDataLazy reads the model only once, on
 * first access. onViewCreated sets up the layout manager, the spacing and the adapter, then starts
 * observing and calls refresh. Each new list the model posts is appended to the adapter. When
 * scrolling stops near the middle of the loaded items, loadMore is requested.
 */
package app.shortvideo.feed

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.Item
import app.ui.fragment.BaseFragment2
import com.zx.common.utils.ExtensionsUtils
import com.zx.mj.zxrd.R

class VideoFeedFragment : BaseFragment2() {
    private var viewModel: ShortVideoViewModel? = null
    /**
     * If viewModel is still null on first access, this stays null for the fragment's lifetime and
     * no list is ever observed.
     */
    private val listDataLazy by lazy { viewModel?.listLiveData }
    private val adapterLazy by lazy { BaseItemAdapter() }
    /**
     * Looked up from the current view on each access, so it is null before the view exists.
     */
    private val recyclerViewLazy: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.recycler)
    /**
     * The adapter outlives the view, and LiveData hands its latest value to a new observer. This
     * identity check stops that value from being appended a second time.
     */
    private var lastPage: List<Item>? = null

    fun setViewModel(model:ShortVideoViewModel):VideoFeedFragment{
        this.viewModel = model
        return this
    }

    private val recyclerView
        get() = recyclerViewLazy
    private val adapter
        get() = adapterLazy
    private val listLiveData
        get() = listDataLazy

    /**
     * Clears every item, including ads, and redraws the whole list.
     */
    fun refreshAdapter(){
        adapter.clearItems()
        adapter.notifyDataSetChanged()
    }

    fun bindListeners() {
        listLiveData?.observe(viewLifecycleOwner, object :Observer<List<Item>>{
            override fun onChanged(t: List<Item>?) {
                // Lists are always appended at the end, never swapped in, so refresh results also
                // land after the existing items.
                if(t!=null && t !== lastPage) {
                    lastPage = t
                    val position = adapter.itemCount
                    adapter.addItems(t)
                    adapter.notifyItemRangeInserted(position, t.size)
                }
            }

        })
        recyclerView?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // The cast relies on the GridLayoutManager set in onViewCreated.
                    val lastVisibleItem:Int =  (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    // Example: with 20 items the threshold is 6, so stopping with index 6 or
                    // higher visible asks for more. Repeats are dropped by the ViewModel's loading
                    // flag.
                    if(lastVisibleItem>=adapter.itemCount/2-4){
                        viewModel?.loadMore()
                    }
                }
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_shortvideo_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         // 创建 GridLayoutManager 并设置列数和方向
        val layoutManager = GridLayoutManager(view.context, 2, RecyclerView.VERTICAL, false)
        // 将 layoutManager 设置给 recyclerView
        recyclerView?.layoutManager = layoutManager
        // 设置 RecyclerView 的间距
        val spacing = ExtensionsUtils.dpToPx(3f) // 3dp 的间距
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                spacing,
                2
            )
        ) // 2 是列数


        recyclerView?.adapter = adapter
        // Listeners are bound after the adapter is attached, and refresh comes last so its posted
        // results reach the observer.
        bindListeners()
        viewModel?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 自定义 ItemDecoration 设置网格间距
    class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // 获取 item 的位置

            // 计算间距
            val totalSpacing = spacing * (spanCount + 1)
            // Integer division; with spacing 9 px and 2 columns, width = 27 / 2 = 13. Column 0
            // then gets left 0 and right 4, and column 1 gets left 5 and right 0. The (1 - column)
            // factor and the column multipliers give this split only when spanCount is 2.
            val width = totalSpacing / spanCount
            val column = position % spanCount

            outRect.left = (spacing * (column + 1) - width * column) * column // 设置左边距
            outRect.right = (1 - column) * (width * (column + 1) - spacing * (column + 1)) // 设置右边距

            // Every row except the first gets top spacing, so the grid has no gap above its first
            // row.
            if (position >= spanCount) {
                outRect.top = spacing // 添加顶部间距
            }
        }
    }
}
