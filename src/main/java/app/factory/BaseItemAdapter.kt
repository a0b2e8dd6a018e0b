/*
 * A RecyclerView adapter that keeps a plain list of Item objects and lets each item supply its own
 * layout, filtering and rendering. getItemViewType asks the item for a view type, and
 * onCreateViewHolder inflates that value as a layout resource id, with -1 (a missing or rejected
 * item) falling back to a spacer layout. onBindViewHolder shows accepted items and passes them to
 * the item's render, hides the rest, then runs the optional bindCallback. ItemViewHolder adds view
 * and tag caches, weak lookups of the hosting activity and lifecycle owner, and cleanup blocks
 * that run when the list view leaves the window.
 */
package app.factory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.action.ActionRegistry
import app.coroutine.CoroutineHelpers
import app.ui.view.ActivityLookup
import app.ui.view.LifecycleOwnerLookup
import com.zx.common.R
import com.zx.common.utils.Mock
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * 通用条目适配器，条目的样式、渲染与过滤均由[Item]自身提供
 */
class BaseItemAdapter : RecyclerView.Adapter<BaseItemAdapter.ItemViewHolder>() {
    companion object {
        init {
            ActionRegistry.dispatch("BaseItemRepository")
        }
    }

    /**
     * Backing list for every query and binding. The editing methods change it without notifying
     * RecyclerView, so callers must follow an edit with a matching notify call.
     */
    private val items = ArrayList<Item>()
    private val diffHelper by lazy {
        AsyncListDiffer<Item>(
            object : ListUpdateCallback {
                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    notifyItemRangeChanged(position, count, payload)
                }

                override fun onInserted(position: Int, count: Int) {
                    notifyItemRangeInserted(position, count)
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    notifyItemMoved(fromPosition, toPosition)
                }

                override fun onRemoved(position: Int, count: Int) {
                    notifyItemRangeRemoved(position, count)
                }
            },
            AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<Item>() {
                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                    return oldItem.getData() == newItem.getData()
                }

                override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                    val type = computeItemType(oldItem)

                    val typeNew = computeItemType(newItem)
                    return type == typeNew
                            &&
                            (oldItem.keyOf(oldItem.getData()) == newItem.keyOf(newItem.getData()))
                }
            }).build()
        )
    }

    /**
     * 自定义绑定数据回调，用于全局添加事件需求
     */
    var bindCallback: ((ItemViewHolder, Int) -> Unit)? = null

    /**
     * 往后添加条目
     * @param data 数据
     */
    fun addItems(data: List<Item>) {
        // Appends in order and sends no notify, so a notifyItemRangeInserted or similar must
        // follow before the list view shows the change.
        items.addAll(data)
    }

    /**
     * 清空数据
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * 获取所有条目
     */
    fun getItems(): List<Item> {
        // Returns a copy, so callers can't change the adapter's list through it, and later edits
        // don't appear in it.
        return items.toList()
    }

    /**
     * 获取指定位置的条目
     */
    fun getItem(position: Int): Item? {
        // Indexes the list directly, so a position outside 0 until size throws instead of
        // returning null.
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // -1 marks an item that is missing or rejected, and onCreateViewHolder turns it into the
        // spacer layout.
        val item = getItem(position) ?: return -1
        if (!isItemAccepted(item)) return -1
        // The item gets the live list, not a copy, along with its position.
        return item.getViewType(position, item.getData(), items)
    }

    /**
     * 计算指定条目的视图类型
     */
    fun computeItemType(item: Item): Int {
        // The position comes from an equality search. For an item not in the list it is -1, and
        // equal duplicates share the first index.
        return item.getViewType(indexOfItem(item), item.getData(), getItems())
    }

    /**
     * 获取指定位置的数据
     */
    fun getData(position: Int): Any? {
        return getItem(position)?.getData()
    }

    /**
     * 获取条目中数据
     */
    val allData: List<Any?>
        get() = items.map { it.getData() }

    /**
     * 获取指定条目的索引
     */
    fun indexOfItem(data: Item): Int {
        return items.indexOf(data)
    }

    /**
     * 指定索引位置插入指定[data]
     */
    fun insertItems(data: List<Item>?, index: Int = 0) {
        // A null list is ignored, and index must lie within 0..size or addAll throws.
        data ?: return

        items.addAll(index, data)
    }

    /**
     * 数据是否为空
     */
    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    /**
     * 用于管控此条目是否渲染
     */
    fun isItemAccepted(item: Item?): Boolean {
        // A null item or null data is never shown, whatever the item's own filter says.
        if (item?.getData() == null) return false
        return item.accepts(item, items)
    }

    /**
     * 移动指定[fromPos]条目到[toPos]处
     */
    fun moveItem(fromPos: Int, toPos: Int) {
        // Only a negative fromPos is filtered here. A fromPos at or past the end throws on the
        // next read, and a toPos at or past the end is ignored only after that read.
        if (fromPos < 0) return

        val data = items[fromPos]
        if (fromPos == toPos) return

        if (toPos >= items.size) return

        // Inserts the duplicate first and removes the old slot afterwards. For [A,B,C,D] and a
        // move from 1 to 3, B is added at 4 to give [A,B,C,D,B], then index 1 is removed to give
        // [A,C,D,B]. For a move from 3 to 1, D is added at 1 to give [A,D,B,C,D], then index 4 is
        // removed to give [A,D,B,C].
        items.add(if (fromPos < toPos) toPos + 1 else toPos, data)
        if (fromPos < toPos) {
            items.removeAt(fromPos)
        } else {
            // The insert before fromPos shifted the original one slot to the right.
            items.removeAt(fromPos + 1)
        }
    }

    /**
     * 已存在则移动到[index]处，否则插入到[index]处
     */
    fun upsertItem(data: Item, index: Int) {
        // Matching uses equals, so an equal but distinct instance counts as present and is moved
        // rather than added.
        val currentIndex = items.indexOf(data)
        if (currentIndex < 0) {
            // A new item needs index within 0..size.
            items.add(index, data)
        } else {
            moveItem(currentIndex, index)
        }
    }

    /**
     * 通知数据为[data]的条目刷新
     */
    fun notifyItemsWithData(data: Any) {
        // Compares each item's data with equals and notifies every matching position, so
        // duplicates each get their own change event.
        items
            .mapIndexedNotNull { index, o ->
                if (data == o.getData()) {
                    index to o
                } else {
                    null
                }
            }
            .forEach {
                notifyItemChanged(it.first)
            }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // An empty payload list makes render do a full bind.
        onBindViewHolder(holder, position, arrayListOf())
    }

    /**
     * - 对[ItemRenderer]，不建议随意处理[holder]，否则可能会引起界面显示问题（因为控件复用的问题）；
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)
        if (isItemAccepted(item)) {
            // Visibility must be reset here because a recycled holder may still be GONE from a
            // rejected item.
            holder.itemView.visibility = View.VISIBLE
            // A failing render is caught: the error goes to Mock.mock, its stack trace is printed,
            // and binding continues to bindCallback.
            runCatching {
                item?.render(this, holder, item.getData(), position, items, payloads)
            }.onFailure {
                Mock.mock(it)
            }.onFailure {
                it.printStackTrace()
            }
        } else {
            // A rejected item keeps its position in the list but takes up no space.
            holder.itemView.visibility = View.GONE
        }
        // Runs for both shown and hidden items.
        bindCallback?.invoke(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The parent goes to the holder so it can find the activity and lifecycle owner and watch
        // for detach.
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == -1) R.layout.layout_space
                else viewType, parent, false
            ),
            parent
        )
    }

    /**
     * 删除[index]处的条目
     */
    fun removeAt(index: Int) {
        items.removeAt(index)
    }

    /**
     * 删除指定[data]条目
     */
    fun removeItem(data: Item) {
        // Removes only the first equal item.
        items.remove(data)
    }

    /**
     * 设定全部数据
     */
    fun replaceItems(data: List<Item>?) {
        // A null list just empties the adapter.
        if (data == null) {
            items.clear()
        } else {
            items.clear()
            items.addAll(data)

        }
    }

    /**
     * 避免循环引用导致内存无法回收：注册后未反注册的回调，
     * 在列表view从窗口分离时统一触发，并释放持有的引用
     */
    open class ItemViewHolder(
        itemView: View,
        parent: ViewGroup? = null
    ) : RecyclerView.ViewHolder(itemView), CoroutineScope {
        /**
         * Fetched once per holder, and coroutines launched on the holder run on this context.
         */
        private val ioContext = CoroutineHelpers.getIoContext()
        /**
         * Caches views found by findView, keyed by id.
         */
        private val viewsMap by lazy { linkedMapOf<Int, View>() }
        private val tagMap by lazy { mutableMapOf<Any, Any>() }

        /**
         * Cleanup blocks keyed by tag, each run once on detach.
         */
        private val listenerMap by lazy { mutableMapOf<Any, () -> Unit>() }
        private var itemViewReference: WeakReference<View?>? = null
        private var activityReference: WeakReference<Activity?>? = null
        private var lifecycleOwnerReference: WeakReference<LifecycleOwner?>? = null

        init {
            if (parent != null) {
                // This reference holds the parent list view, not the item view, and later lookups
                // of the activity and lifecycle owner start from it.
                itemViewReference = WeakReference(parent)
                val activity = ActivityLookup.getActivityFromView(parent)
                if (activity != null) {
                    // Weak references keep the holder from holding the activity or lifecycle owner
                    // alive.
                    activityReference = WeakReference(activity)
                }
                val lifecycleOwner = LifecycleOwnerLookup.getLifecycleOwnerFromView(parent)
                if (lifecycleOwner != null) {
                    lifecycleOwnerReference = WeakReference(lifecycleOwner)
                }
                // Each holder adds its own listener to the shared parent.
                parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {

                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        // Runs every registered cleanup block, then drops the blocks and all
                        // caches and references. Blocks therefore run at most once, and later
                        // lookups start empty.
                        listenerMap.forEach { it.value.invoke() }
                        listenerMap.clear()
                        itemViewReference?.clear()
                        activityReference?.clear()
                        lifecycleOwnerReference?.clear()
                        viewsMap.clear()
                        tagMap.clear()
                    }

                })
            }
        }

        override val coroutineContext: CoroutineContext
            get() = ioContext

        fun addLifecycleObserver(observer: LifecycleObserver) {
            // Does nothing when no lifecycle owner can be found.
            getLifecycleOwner()?.lifecycle?.addObserver(observer)
        }

        /**
         * 获取绑定的Activity
         */
        fun getActivity(): Activity? {
            // Tries the cached reference first. On a miss it looks up again from the parent and
            // caches a non-null result.
            val activity = activityReference?.get()

            if (activity != null) {
                return activity
            }
            val activityNew = ActivityLookup.getActivityFromView(itemViewReference?.get())
            if (activityNew != null) {
                activityReference = WeakReference(activityNew)
            }
            return activityNew
        }

        /**
         * 获取对应上下文
         */
        val context: Context
            get() = itemView.context

        /**
         * 获取绑定的[LifecycleOwner]对象（有可能为空，即非当前lifecycle绑定RV）
         */
        fun getLifecycleOwner(): LifecycleOwner? {
            val lifecycleOwnerNew = lifecycleOwnerReference?.get()

            if (lifecycleOwnerNew != null) {
                return lifecycleOwnerNew
            }

            // Uses the same lookup-and-recache path as getActivity.
            val lifecycleOwner = LifecycleOwnerLookup.getLifecycleOwnerFromView(itemViewReference?.get())
            if (lifecycleOwner != null) {
                lifecycleOwnerReference = WeakReference(lifecycleOwner)
            }
            return lifecycleOwner
        }

        /**
         * 获取指定[key]数据
         */
        fun <T> getTag(key: Any): T? {
            // T is erased, so as? checks nothing against T, and a wrong type fails at the caller's
            // use site instead.
            return getTags()[key] as? T
        }

        /**
         * 获取指定[key]数据，没有则调用[defaultValve]返回
         */
        fun <T> getTagOrDefault(key: Any, defaultValve: () -> T): T {
            // The default is produced only when the key is missing, and it is not stored.
            return getTags()[key] as? T ?: defaultValve()
        }

        /**
         * 获取指定[id]组件，没有则调用[View.findViewById]查找并存储
         */
        fun <T : View> findView(id: Int): T? {
            // Only views that are found get cached, so an id not in the layout is searched again
            // on each call.
            return (getViews()[id] ?: itemView.findViewById<View>(id)?.apply {
                getViews()[id] = this
            }) as? T
        }

        /**
         * 为[tag]登记一次回调（已登记则忽略），在列表view从窗口分离时执行，用于反注册等释放操作
         */
        fun <R : Any> runOnceForTag(tag: R, block: R.() -> Unit) {
            // The first block for a tag wins, and later calls with an equal tag are ignored until
            // detach clears the map.
            if (getListeners().containsKey(tag)) return
            getListeners()[tag] = { tag.block() }
        }

        /**
         * 存储[key]数据，[data]为空时移除
         */
        fun setTag(key: Any, data: Any?) {
            if (data == null) {
                getTags().remove(key)
            } else {
                getTags()[key] = data
            }
        }

        private fun getListeners() = listenerMap

        private fun getViews() = viewsMap

        private fun getTags() = tagMap
    }
}
