/*
 * Feeds a RecyclerView fixed-size ImageView items that each load the same drawable through
 * GlideManager; an item count of Int.MAX_VALUE lets the list scroll as if endless.
 */
package app.walk

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager

class ImageAdapter(
    private val context: Context,
    private val width: Int,
    private val height: Int,
    private val drawable: Drawable
) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {


    inner class ImageViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(ImageView(context).apply {
            // Inside apply, plain width and height would resolve to the ImageView's own
            // properties, so this@ImageAdapter selects the constructor values.
            layoutParams = LinearLayout.LayoutParams(this@ImageAdapter.width, this@ImageAdapter.height)
        })
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds every holder around an ImageView.
        GlideManager.with(holder.itemView).load(drawable).into(holder.itemView as ImageView)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }
}
