/*
 * Renders a plain spacer view whose height and background color come from a Config value, built
 * directly or through createConfig.
 */
package app.news.items

import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.factory.Item
import app.factory.BaseItemAdapter.ItemViewHolder
import com.zx.mj.zxrd.R

class BackgroundDividerItem : Item {


    companion object ConfigFactory {
        fun createConfig(@ColorInt colorInt: Int, height: Int) : Config {
            return Config(colorInt, height)
        }
    }

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: ItemViewHolder,
        o: Any?,
        i: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        // Data of any other type leaves the view unchanged.
        if(o is Config) {
            val height = holder.itemView.layoutParams.height
            // Height and color are written only when they differ, so rebinding the same Config
            // causes no extra layout pass or repaint.
            if(height != o.height) {
                holder.itemView.layoutParams.height = o.height
                holder.itemView.requestLayout()
            }
            val background = holder.itemView.background
            if(background is ColorDrawable){
                if(background.color != o.color){
                    holder.itemView.setBackgroundColor(o.color)
                }
            }else{
                holder.itemView.setBackgroundColor(o.color)
            }
        }
    }

    override fun getViewType(i: Int, o: Any?, source: List<Item>): Int {
        return R.layout.layout_background_divider_item;
    }




    data class Config(@ColorInt val color: Int, val height: Int)

}
