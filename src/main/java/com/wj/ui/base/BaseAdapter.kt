/*
 * Supplies a RecyclerView adapter base with no data of its own: getItemCount reports 0 and
 * onBindViewHolder does nothing, so subclasses override them. onCreateViewHolder lazily fills the
 * public context, inflater and Glide request manager from the first parent it sees.
 */
package com.wj.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.wj.ui.base.viewhoder.CustomVhoder
import com.wj.ui.interfaces.RecyerViewItemListener

/**
 * Stable ids are switched off in init, before the adapter can be attached, because the ids from
 * getItemId follow positions rather than items.
 */
open class BaseAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: RecyerViewItemListener? = null
    var context: Context? = null
    var inflater: LayoutInflater? = null
    var glide: RequestManager? = null

    init {
        setHasStableIds(false)
    }

    /**
     * Each field is set only while null, so a value assigned before the first holder is created is
     * kept; context!! cannot fail because context was just filled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        if (glide == null) {
            glide = Glide.with(context!!)
        }
        return CustomVhoder(parent)
    }

    open override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
