/*
 * Renders one WalkTaskRow into a list row and wires its action button. render checks the data type
 * and hands off to bindRowViews, which fills the image, texts and progress bar, attaches the click
 * listener, then styles the button by task_status. On click, logged-in users with status 0 call
 * DataApi.applyWalkTask with 1 and broadcast refreshWalkTask on success; status 2 calls it with 2
 * and ClaimRewardCallback; status 1 does nothing.
 */
package app.news.items

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.ToastManager
import app.ads.GlideManager
import app.events.EventNames
import app.factory.BaseItemAdapter.ItemViewHolder
import app.factory.Item
import com.zx.common.utils.ExtensionsUtils
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import news.iface.models.WalkTaskRow

class WalkTaskItem : Item {

    /**
     * Every row gets the same layout, whatever the position, data or source list.
     */
    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
        return R.layout.layout_walk_list_item
    }

    override fun render(adapter: RecyclerView.Adapter<*>, holder: ItemViewHolder, data: Any?, position: Int, source: List<Item>, payloads: List<Any>) {
        // Null data leaves the view untouched; data that is not a WalkTaskRow only gets
        // isClickable set.
        data ?: return
        holder.itemView?.apply {
            isClickable = true
            if (data is WalkTaskRow) {
                bindRowViews(holder, data, position, adapter, source)
            }
        }

    }

    //数据绑定
    fun bindRowViews(holder: ItemViewHolder, row: WalkTaskRow, position: Int, adapter: RecyclerView.Adapter<*>, list: List<Item>) {
        holder.findView<ImageView>(R.id.walk_item_img)?.apply {
            GlideManager.with(this).load(row.img).into(this)
        }
        holder.findView<TextView>(R.id.walk_item_title)?.apply {
            text = row.title
        }
        holder.findView<TextView>(R.id.walk_item_time)?.apply {
            text = row.time_string
        }
        holder.findView<TextView>(R.id.walk_item_price)?.apply {
            text = row.desc
        }
        holder.findView<ProgressBar>(R.id.walk_item_progress)?.apply {
            // Progress is the elapsed share as a percentage: time 600 and remain_time 150 give
            // (600 - 150) * 100 / 600 = 75; both fields must be non-null, since !! throws
            // otherwise.
            progress = ((row.time!! - row.remain_time!!) * 100 / row.time!!).toInt()
        }
        // The listener reads task_status from the captured row at click time, so it acts on the
        // status the row had when bound.
        setActionClickListener(holder, row, position, adapter, list)
        holder.findView<TextView>(R.id.walk_item_btn)?.apply {
            // Status values other than 0, 1 or 2 keep whatever text and background the button
            // already had.
            when (row.task_status) {
                0 -> {
                    text = "开始"
                    setBackgroundResource(R.drawable.shape_bg_walk_item_start)
                }
                1 -> {
                    text = "进行中"
                    setBackgroundResource(R.drawable.shape_bg_walk_item_running)

                }
                2 -> {
                    text = "领奖"
                    setBackgroundResource(R.drawable.shape_bg_walk_item_apply)
                }
            }
        }
    }

    fun setActionClickListener(holder: ItemViewHolder, row: WalkTaskRow, position: Int, adapter: RecyclerView.Adapter<*>, list: List<Item>) {
        holder.findView<TextView>(R.id.walk_item_btn)?.apply {
            setOnClickListener {
                // Clicks while logged out do nothing.
                if (DataApi.isLogin()) {
                    when (row.task_status) {
                        0 -> {
                            // Status 0 sends 1 for this row's id; id must be non-null or !! throws
                            // inside the click handler.
                            DataApi.applyWalkTask(row.id!!, 1) {
                                // A result type of -1 shows a failure toast; any other type shows
                                // a start toast and sends the refreshWalkTask local broadcast with
                                // this item as sender.
                                when (it.type) {
                                    -1 -> ToastManager.showToast("任务申请失败，请稍候重试")
                                    else -> {
                                        ToastManager.showToast("任务开始，请坚持完成哦~")
                                        ExtensionsUtils.sendLocalBroadcast(this@WalkTaskItem, EventNames.refreshWalkTask)
                                    }
                                }
                            }
                        }
                        1 -> {
                            //正在进行中
                        }
                        2 -> {
                            // Status 2 sends 2 and passes the result to ClaimRewardCallback, which
                            // posts the gold count or shows a failure toast.
                            DataApi.applyWalkTask(row.id!!, 2, ClaimRewardCallback)
                        }
                    }
                }
            }
        }
    }

}
