/*
 * Binds news entries into RecyclerView rows for a generic item adapter: keyOf gives each entry a
 * key, getViewType picks one of three layouts by cover image count, and render fills the chosen
 * layout. Only NewsRow entries are filled in; bindRow sets title, read count, author, publish time
 * and covers, then attaches the click handler. The title and its colour are set in a coroutine
 * started from the holder, so they can arrive after the other fields. Views are looked up by id
 * and cast as nullable, so a layout that lacks a view simply skips that field.
 */
package app.news.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.DetailActivity
import app.factory.BaseItemAdapter
import app.factory.Item
import com.abase.global.GlideApp
import com.zx.common.aspect.annotations.Debounce
import com.zx.common.utils.getColor
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.db.RewardDb
import com.zx.zhuanqian.ui.vm.data.NewsItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import news.iface.models.NewsRow
import java.util.Locale

class NewsItemBinder : Item {

    /**
     * DTOs and rows are keyed by their Id, any other object by its hashCode, and null by 0.
     */
    override fun keyOf(item: Any?): Long = when (item) {
        is NewsItemDto -> item.Id
        is NewsRow -> item.Id
        else -> item?.hashCode()?.toLong() ?: 0L
    }

    // Layout depends on how many cover images the item has
    override fun getViewType(position: Int, item: Any?, items: List<Item>): Int {
        // A size below 2, including zero covers, selects layout 1; two covers give layout 2 and
        // five give layout 3.
        if (item is NewsItemDto) {
            return when {
                item.CoverImgs.size < 2 -> R.layout.news_list_item_1
                item.CoverImgs.size < 3 -> R.layout.news_list_item_2
                else -> R.layout.news_list_item_3
            }
        }
        // Anything that is not a DTO must be a NewsRow, because null or any other type makes this
        // cast throw.
        val row = item as NewsRow
        return when {
            row.CoverImgs.size < 2 -> R.layout.news_list_item_1
            row.CoverImgs.size < 3 -> R.layout.news_list_item_2
            else -> R.layout.news_list_item_3
        }
    }

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        item: Any?,
        position: Int,
        items: List<Item>,
        payloads: List<Any>
    ) {
        // A null item gets no binding at all.
        item ?: return
        holder.itemView.isClickable = true
        // DTO entries still get a layout from getViewType, but no data is bound to them here.
        when (item) {
            is NewsRow -> bindRow(holder, item, position)
            is NewsItemDto -> {}
        }
    }

    fun bindRow(holder: BaseItemAdapter.ItemViewHolder, item: NewsRow, pos: Int) {
        loadTitle(holder, item)
        bindReadCount(item, holder)
        bindAuthor(item, holder)
        (holder.findView<View>(R.id.sj) as TextView?)?.text = item.PublishTimeStr
        bindCoverImages(item, holder)
        bindClick(holder, item, pos)
    }

    fun bindCoverImages(item: NewsRow, holder: BaseItemAdapter.ItemViewHolder) {
        val src = item.CoverImgs
        // With no covers it returns before any image view is touched.
        if (src.isEmpty()) return
        // Only the first three covers are ever shown, so a row with five covers loads src[0] to
        // src[2].
        if (src.size == 1) {

            val v1 = holder.findView<View>(R.id.view1) as ImageView?
            v1?.visibility = View.VISIBLE
            v1?.let { loadImage(holder, src[0], it) }
        } else if (src.size == 2) {
            (holder.findView<View>(R.id.img_1) as ImageView?)
                ?.let { loadImage(holder, src[0], it) }
            (holder.findView<View>(R.id.img_2) as ImageView?)
                ?.let { loadImage(holder, src[1], it) }
        } else if (src.size >= 3) {
            (holder.findView<View>(R.id.img_1) as ImageView?)
                ?.let { loadImage(holder, src[0], it) }
            (holder.findView<View>(R.id.img_2) as ImageView?)
                ?.let { loadImage(holder, src[1], it) }
            (holder.findView<View>(R.id.img_3) as ImageView?)
                ?.let { loadImage(holder, src[2], it) }
        }
    }


    fun bindReadCount(item: NewsRow, holder: BaseItemAdapter.ItemViewHolder) {
        val readCount = item.ReadCount
        // A count of zero or less hides the label, while a count of 1200 shows "1200阅读". Both
        // branches set the visibility so that a recycled row never keeps a stale count.
        if (readCount > 0) {
            val view = holder.findView<View>(R.id.readcount) as TextView?
            view?.text =
                String.format(Locale.getDefault(), "%s阅读", readCount.toString())
            view?.visibility = View.VISIBLE
        } else {
            (holder.findView<View>(R.id.readcount) as TextView?)?.visibility = View.GONE
        }


    }

    fun bindAuthor(item: NewsRow, holder: BaseItemAdapter.ItemViewHolder) {
        // A null or empty name hides the author view rather than leaving text from a recycled row.
        if (!item.AuthorName.isNullOrEmpty()) {
            (holder.findView<View>(R.id.gj) as TextView?)?.text = item.AuthorName
            (holder.findView<View>(R.id.gj) as TextView?)?.visibility = View.VISIBLE

        } else {

            (holder.findView<View>(R.id.gj) as TextView?)?.visibility = View.GONE
        }
    }


    fun bindClick(holder: BaseItemAdapter.ItemViewHolder, item: NewsRow, pos: Int) {

        holder.itemView.setOnClickListener @Debounce(800L) {
            // pos is the position captured when the row was bound, not the position at the time of
            // the click.
            DetailActivity.launch(
                2,
                item.type.toString(),
                item.Id,
                pos

            )
        }
    }

    fun loadTitle(holder: BaseItemAdapter.ItemViewHolder, item: NewsRow) {
        holder.launch(Dispatchers.Main) {
            // The view lookup runs on IO and the result is used back on Main; a missing title view
            // ends the coroutine.
            val title = withContext(Dispatchers.IO) {
                holder.findView<View>(R.id.art_title)
            } as TextView? ?: return@launch
            title.text = item.Title
            // Titles of articles already rewarded are shown greyed out
            val color = withContext(Dispatchers.IO) {
                if (RewardDb.isRewardDone(item.Id))
                    getColor(R.color.text_gray_6_color)
                else getColor(R.color.text_color)
            }

            title.setTextColor(color)
        }
    }

    fun loadImage(holder: BaseItemAdapter.ItemViewHolder, src: String, v: ImageView) {
        // The placeholder shows until Glide finishes loading src into v.
        GlideApp.with(holder.context).load(src).placeholder(R.mipmap.v5_img_src_loading).into(v)
    }

}
