/*
 * Renders a saved FavoriteMode as a list entry with title and cover image and opens its detail
 * screen on tap. keyOf gives each favorite a key from its Id. bindFavorite chooses between two
 * layouts by whether CoverImgs is non-null, and bindClick makes the same test to choose which
 * DetailActivity mode to launch, so the two checks must stay in agreement.
 */
package app.news.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import app.detail.DetailActivity
import app.factory.Item
import app.factory.BaseItemAdapter.ItemViewHolder
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.mode.FavoriteMode

class FavoriteItem : Item {


    /**
     * Any other value falls back to its hashCode widened to Long, and null maps to 0.
     */
    override fun keyOf(o: Any?): Long {
        return if(o is FavoriteMode){
            o.Id
        }else{
            o?.hashCode()?.toLong() ?:0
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
        if(o == null) return;
        holder.itemView?.let {
            it.isClickable = true
            if (o is FavoriteMode) {
                bindFavorite(holder, o, i, adapter, source)
            }
        }
    }

    override fun getViewType(i: Int, o: Any?, source: List<Item>): Int {
        return R.layout.video_detail_list_item;
    }










    fun bindFavorite(holder: ItemViewHolder, favoriteMode: FavoriteMode, i: Int, adapter: RecyclerView.Adapter<*>, source: List<Item>) {

        holder.findView<TextView>(R.id.art_title)?.apply {
            text = favoriteMode.Title
        }


        holder.findView<ImageView>(R.id.video_view).let {
            // With CoverImgs set, the duration box and play marker are hidden and only the first
            // image is loaded, with every double-quote character removed from its URL; an empty
            // list passes null to load.
            if(favoriteMode.CoverImgs != null){
                holder.findView<View>(R.id.sc_layout)?.visibility = View.GONE
                holder.findView<View>(R.id.play_flag)?.visibility = View.GONE
                GlideManager.with(it!!).load(favoriteMode.CoverImgs.firstOrNull()?.replace("\"","")).into(it)
            }else{
                holder.findView<View>(R.id.sc_layout)?.visibility = View.VISIBLE
                holder.findView<View>(R.id.play_flag)?.visibility = View.VISIBLE
                holder.findView<TextView>(R.id.sc)?.apply {
                    text = favoriteMode.DurationStr
                }
                GlideManager.with(it!!).load(favoriteMode.CoverImg!!.replace("\"","")).into(it)
            }
        }


        bindClick(holder, favoriteMode,  i, adapter, source)



    }

    fun bindClick(holder: ItemViewHolder, favoriteMode: FavoriteMode, i: Int, adapter: RecyclerView.Adapter<*>, source: List<Item>) {

        // Same condition as in bindFavorite: CoverImgs set launches mode 2, otherwise mode 1; both
        // pass the favorite's Id and its adapter position.
        if(favoriteMode.CoverImgs != null){
            holder.itemView.setOnClickListener(FavoriteDetailClickListener(favoriteMode, i))
        }else{
            holder.itemView.setOnClickListener(FavoriteCoverClickListener(favoriteMode, i))
        }
    }

    class FavoriteCoverClickListener(val mode: FavoriteMode, val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            DetailActivity.launch(1, null, mode.Id, position)
        }
    }

    class FavoriteDetailClickListener(val mode: FavoriteMode, val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            DetailActivity.launch(2, null, mode.Id, position)
        }
    }
}
