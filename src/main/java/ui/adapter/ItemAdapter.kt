/*
 * Base RecyclerView adapter that creates its inflater, context and Glide request manager lazily,
 * from the first parent it is given. Memory caching is off for that request manager. Subclasses
 * get a click hook that reports the clicked view and its bound position to clickListener.
 */
package ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import f.x.b.e.listener.ViewClickListener
import com.bumptech.glide.RequestManager
import ui.holder.ItemHolder

abstract class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids must be set before the adapter is attached. Since getItemId returns the
        // position, an id follows a slot and not the item in it.
        setHasStableIds(true)
    }

    var clickListener: ViewClickListener? = null


    var inflater: LayoutInflater? = null
        private set
    /**
     * 上下文
     */
    var context: Context? = null
        private set
    /**
     * Glide 请求管理器
     */
    private var glideManager: RequestManager? = null


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first parent's context is kept for the adapter's whole life, and subclasses depend
        // on inflater being set by this call.
        if (context == null) {
            context = parent.context
        }

        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        if (glideManager == null) {
            val options = GlideManager.RequestOptions()
            options.skipMemoryCache(true)
            glideManager = GlideManager.with(context!!)
                .setDefaultRequestOptions(options)
        }
        // The parent group itself is wrapped as the holder's view.
        return ItemHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is captured when the view is bound, so a click reports that value even if
        // the item has moved since.
        holder.itemView.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.click(holder.itemView, position)
            }
        }

    }
}
