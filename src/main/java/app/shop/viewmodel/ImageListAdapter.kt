/*
 * RecyclerView adapter that loads each string in items into its own square ImageView through
 * GlideManager. Each view is itemSize by itemSize pixels and has a small top margin.
 */
package app.shop.viewmodel

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import com.zx.common.utils.sendTypedBroadcastAnnotation

class ImageListAdapter(private val context: Context, private val items: List<String>?, private val itemSize: Int) : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {
    inner class ImageViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        /**
         * items cannot be null here: getItemCount reports 0 for a null list, so no bind happens.
         */
        GlideManager.with(holder.itemView).load(items!![position]).into(holder.itemView as ImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = ImageView(context)
        val lp = LinearLayout.LayoutParams(itemSize, itemSize)
        lp.topMargin = 5.sendTypedBroadcastAnnotation()
        imageView.layoutParams = lp
        return ImageViewHolder(imageView)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty. For example, null gives 0 and three strings give 3.
        return items?.size ?: 0
    }
}
