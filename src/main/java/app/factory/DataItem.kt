/*
 * Holds one data value and hands each Item capability to a separately supplied provider, so one
 * shared Item or a set of providers can serve many values. The companion factory builds these
 * wrappers one at a time, or maps a list into one wrapper per element. The wrap variants pass the
 * same Item as view-type provider, renderer, filter and key provider. Renderer, filter and key
 * provider may be null; they then fall back to no rendering, accepting every item, and a
 * hash-based key.
 */
package app.factory

import androidx.recyclerview.widget.RecyclerView

/**
 * 默认通用数据项实现，允许通过外部传入布局、渲染、过滤与ID提供者
 */
class DataItem(
    private val data: Any?,
    private val layout: ViewTypeProvider,
    private val binder: ItemRenderer? = null,
    private val filter: ItemFilter? = null,
    private val idProvider: KeyProvider? = null
) : Item {
    override fun getData(): Any? = data

    /**
     * Without a key provider the key is the data's hashCode widened to Long, for example "a" gives
     * 97, and null data gives 0, so equal-hash or null values share a key.
     */
    override fun keyOf(data: Any?): Long = idProvider?.keyOf(data) ?: (data?.hashCode()?.toLong() ?: 0L)

    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int =
        layout.getViewType(position, data, source)

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        // With no binder this does nothing, so the holder keeps whatever it last showed.
        binder?.render(adapter, holder, data, position, source, payloads)
    }

    /**
     * A missing filter accepts every item.
     */
    override fun accepts(item: Item, source: List<Item>): Boolean =
        filter?.accepts(item, source) ?: true

    companion object FACTORY {
        @JvmStatic
        fun <T : Any> wrap(data: T, item: Item): Item {
            // The wrapped item's own data is ignored; only its behaviour is reused, with the given
            // data.
            return DataItem(data, layout = item, binder = item, filter = item, idProvider = item)
        }

        @JvmStatic
        fun <T : Any> create(
            data: T,
            layout: ViewTypeProvider,
            binder: ItemRenderer?,
            filter: ItemFilter?,
            idProvider: KeyProvider?
        ): Item {
            return DataItem(data, layout = layout, binder = binder, filter = filter, idProvider = idProvider)
        }

        @JvmStatic
        fun <T : Any> wrapAll(data: List<T>, item: Item): List<Item> {
            return createAll(
                data,
                layout = item,
                binder = item,
                filter = item,
                idProvider = item
            )
        }

        @JvmStatic
        fun <T : Any> createAll(
            data: List<T>,
            layout: ViewTypeProvider,
            binder: ItemRenderer? = null,
            filter: ItemFilter? = null,
            idProvider: KeyProvider? = null
        ): List<Item> {
            // Keeps list order, shares the same providers across all wrappers, and returns an
            // empty list for empty input.
            return data.map {
                create(
                    it,
                    layout = layout,
                    binder = binder,
                    filter = filter,
                    idProvider = idProvider
                )
            }
        }
    }
}
