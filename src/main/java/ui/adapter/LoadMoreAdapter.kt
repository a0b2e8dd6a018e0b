/*
 * Adds a footer row to ItemAdapter, one slot after the last of dataCount items. Its two child
 * layouts, R.id.foot_loading and R.id.foot_finsh, are shown or hidden from the loading flag.
 * Subclasses supply item holders through createItemViewHolder and bindItemViewHolder, and the
 * footer is handled here. Changing loading rebinds only the footer position.
 */
package ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zx.zhuanqian.R
import ui.holder.FootHolder

abstract class LoadMoreAdapter : ItemAdapter() {

    /**
     * 数据总量
     */
    var dataCount: Int = 0
    /**
     * 底部视图类型
     */
    private val footViewType = -1
    /**
     * 加载标识
     */
    var loading: Boolean=false
        set(value) {
            field = value
            // The footer only exists when dataCount is at least 1. For example, with dataCount 5,
            // itemCount is 6 and position 5 is rebound.
            if (itemCount > 1) {
                notifyItemChanged(itemCount - 1)
            }
        }


    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun getItemCount(): Int {
        // An empty list shows no footer at all: dataCount 0 gives 0 rows, not 1.
        return if (dataCount > 0) {
            dataCount + 1
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer type -1 is told apart from item types by position. Items use the parent's
        // default type unless a subclass overrides this method.
        return if (position < dataCount)
            super.getItemViewType(position)
        else
            footViewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This replaces the listener set in super, so footer clicks are ignored. For example, with
        // itemCount 6, position 5 does nothing.
        holder.itemView.setOnClickListener {
            if (clickListener != null && position < itemCount - 1) {
                clickListener!!.click(holder.itemView, position)
            }
        }
        if (position < itemCount - 1) {
            bindItemViewHolder(holder, position)
            return
        }
        // Footer holders must be FootHolder, or the cast throws. When loading is true, foot_finsh
        // is shown and foot_loading is hidden.
        if (loading) {
            (holder as FootHolder).itemView.findViewById<LinearLayout>(R.id.foot_loading)!!.visibility =
                View.GONE
            (holder).itemView.findViewById<LinearLayout>(R.id.foot_finsh)!!.visibility =
                View.VISIBLE
        } else {
            (holder as FootHolder).itemView.findViewById<LinearLayout>(R.id.foot_loading)!!.visibility =
                View.VISIBLE
            (holder).itemView.findViewById<LinearLayout>(R.id.foot_finsh)!!.visibility =
                View.GONE
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent call is needed for its lazy setup of inflater and context. The ItemHolder it
        // returns is discarded.
        super.onCreateViewHolder(parent, viewType)
        return when (viewType) {
            footViewType -> {
                val view =
                    inflater!!.inflate(com.zx.mj.zxrd.R.layout.footview_layout, parent, false)
                // The footer's visibility is set when it is first inflated, so a new footer
                // already matches the current loading flag before binding.
                if (loading) {
                    view.findViewById<LinearLayout>(R.id.foot_loading)!!.visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.foot_finsh)!!.visibility = View.VISIBLE
                } else {
                    view.findViewById<LinearLayout>(R.id.foot_loading)!!.visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.foot_finsh)!!.visibility = View.GONE
                }
                return FootHolder(view)
            }
            else -> createItemViewHolder(parent, viewType)
        }
    }


}
