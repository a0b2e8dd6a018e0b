/*
 * Binds TljOrderRow items to order cards in a RecyclerView. Each row shows an avatar, buyer name,
 * status badge colored by status code, goods image and platform tag, amounts, times and at most
 * one extra reward. Items live in a private list that addItems appends to and replaceItems swaps
 * out. The avatar source is fixed per adapter by useUserAvatar.
 */
package app.tlj.order

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zx.common.utils.floatDpToPx
import com.zx.common.utils.formatTo
import com.zx.common.utils.setDrawableBg
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljOrderRow

class OrderListAdapter(private val context: Context, private val useUserAvatar:Boolean) :
        RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; only addItems and replaceItems change
     * it.
     */
    private val items: ArrayList<TljOrderRow> = arrayListOf()

    /**
     * Appends after existing rows without removing duplicates.
     */
    fun addItems(list: List<TljOrderRow>) {
        items.addAll(list)
    }

    /**
     * Clears first, so the list then holds exactly the given rows.
     */
    fun replaceItems(list: List<TljOrderRow>) {
        items.clear()
        items.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.fragment_tlj_order_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val item = items[position]
        // With useUserAvatar, every row shows the current user's head image from
        // DataApi.userBaseInfo instead of the row's own avatar. Both are cropped to a circle.
        holder.avatarView?.let {
            if (useUserAvatar){
                val userBaseInfo = DataApi.userBaseInfo
                GlideManager.with(it).load(userBaseInfo?.UserHead)
                        .apply(RequestOptions.bitmapTransform(CircleCrop())).into(it)
            }else{
                GlideManager.with(it).load(item.avatar)
                        .apply(RequestOptions.bitmapTransform(CircleCrop())).into(it)
            }
        }
        holder.nameView?.text = item.userName
        holder.timeView?.text = item.platCreateTime
        holder.statusView?.text = item.statusTitle
        // Badge color depends on status. 10, 30 and 40 each get their own color, matching the
        // codes OrderPagerAdapter filters tabs by, and any other value gets #BDBDBD.
        holder.statusView?.background.setDrawableBg(
                Color.parseColor(
                        when (item.status) {
                            10 -> "#FD3C40"
                            30 -> "#32CC5C"
                            40 -> "#FF8D0C"
                            else -> "#BDBDBD"
                        }
                )
        )

        holder.goodsImageView?.let {
            // Corner radius is 5dp converted to pixels.
            GlideManager.with(it).load(item.goodsImg)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(5F.floatDpToPx())))
                    .into(it)
        }
        holder.platformView?.let {
            GlideManager.with(it).load(item.tagImg).into(it)
        }
        holder.goodsTitleView?.text = item.goodsTitle
        holder.orderNoView?.text = "订单编号：${item.platOrderNo}"
        holder.priceView?.text = "¥${formatTo(item.orderAmount, 2)}"
        holder.returnView?.text = "¥${formatTo(item.buyerCommissionAmount, 2)}"
        holder.createTimeView?.text = "${item.platCreateTime}付款"
        // Sets null text when there is no verify time, so a recycled row does not keep an earlier
        // row's settlement time.
        holder.doneTimeView?.text = item.platVerifyTime?.let { "${it}结算" }
        // The first-order reward wins over the invitation reward, and only one is shown; a null
        // reward counts as 0. For example, firstOrderReward 0.0 with directInvitationReward 2.5
        // takes the invitation branch.
        if ((item.firstOrderReward ?: 0.0) > 0) {//首单
            setRewardViewsVisible(holder, true)
            holder.extraReturnView?.text = "¥${formatTo(item.firstOrderReward!!, 2)}"
            holder.extraReturnTitleView?.text = "首单奖励"
        } else if ((item.directInvitationReward ?: 0.0) > 0) {
            setRewardViewsVisible(holder, true)
            holder.extraReturnView?.text = "¥${formatTo(item.directInvitationReward!!, 2)}"
            holder.extraReturnTitleView?.text = "邀请奖励"
        } else {
            // Hiding is explicit because a recycled holder may still show reward views from an
            // earlier bind.
            setRewardViewsVisible(holder, false)
        }
    }

    /**
     * Shows or hides the four reward views as a group.
     */
    fun setRewardViewsVisible(holder: OrderViewHolder, visible: Boolean) {
        holder.priceBgView?.isVisible = visible
        holder.priceDividerView?.isVisible = visible
        holder.extraReturnView?.isVisible = visible
        holder.extraReturnTitleView?.isVisible = visible
    }

    /**
     * Looks up every child view once per holder. Each field is nullable, so a missing id only
     * skips that field's binding.
     */
    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView? = itemView.findViewById(R.id.tlj_order_avatar)
        val nameView: TextView? = itemView.findViewById(R.id.tlj_order_name)
        val timeView: TextView? = itemView.findViewById(R.id.tlj_order_time)
        val statusView: TextView? = itemView.findViewById(R.id.tlj_order_status)

        val goodsImageView: ImageView? = itemView.findViewById(R.id.tlj_order_goods_img)
        val platformView: ImageView? = itemView.findViewById(R.id.tlj_order_goods_platform)
        val goodsTitleView : TextView? = itemView.findViewById(R.id.tlj_order_goods_title)
        val orderNoView: TextView? = itemView.findViewById(R.id.tlj_order_no)

        val priceView: TextView? = itemView.findViewById(R.id.tlj_order_price)
        val returnView: TextView? = itemView.findViewById(R.id.tlj_order_return)
        val priceBgView: View? = itemView.findViewById(R.id.tlj_order_price_bg2)
        val priceDividerView: View? = itemView.findViewById(R.id.tlj_order_price_devider2)
        val extraReturnView: TextView? = itemView.findViewById(R.id.tlj_order_return_ex)
        val extraReturnTitleView: TextView? = itemView.findViewById(R.id.tlj_order_return_ex_title)
        val createTimeView: TextView? = itemView.findViewById(R.id.tlj_order_create_time)
        val doneTimeView: TextView? = itemView.findViewById(R.id.tlj_order_done_time)
    }
}
