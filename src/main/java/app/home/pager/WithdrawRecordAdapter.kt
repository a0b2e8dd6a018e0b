/*
 * Fills a load-more RecyclerView with withdrawal records, one row per record, showing a channel
 * icon, the current user's nickname, the creation time, the amount and a state label with
 * state-specific colours. Records arrive through the list constructor or setItems, which stores
 * the list and copies its size into the inherited dataCount. createItemViewHolder inflates each
 * row, and bindItemViewHolder fills it from items at the given position and from the shared
 * DataApi.userBaseInfo. Binding dereferences items with !!, so setItems must have received a
 * non-null list before any row is bound.
 */
package app.home.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.liji.circleimageview.CircleImageView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi

import app.ads.GlideManager
import app.enums.CashState
import app.model.WithdrawListItemRsp as WithdrawListItem
import ui.adapter.LoadMoreAdapter

class WithdrawRecordAdapter : LoadMoreAdapter {

    @JvmField
    var items: ArrayList<WithdrawListItem>? = null
    constructor(): super()
    /**
     * Routes through setItems so that dataCount matches the list size from the start.
     */
    constructor(arts: ArrayList<WithdrawListItem>): this() {
        setItems(arts)
    }
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed for layout parameters, but attachToRoot is false because
        // RecyclerView adds the returned view itself.
        val view =
            LayoutInflater.from(context).inflate(com.zx.mj.zxrd.R.layout.item_withdraw_record, parent, false)
        return WithdrawViewHolder(view)
    }

    /**
     * Every view is looked up again through itemView.findViewById on each bind. Rows are reused,
     * so any field this method leaves unset keeps whatever an earlier bind wrote.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as WithdrawViewHolder
        // The three channel checks are independent exact, case-sensitive string matches. A code
        // other than "AliPay", "WeChatPay" or "Unknown" loads nothing into the icon here.
        if(items!![position].ThirdChannel.code == "AliPay") {
            GlideManager.with(myViewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon)).load(com.zx.mj.zxrd.R.drawable.tx_alipay_icon).into(myViewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
        }
        if(items!![position].ThirdChannel.code == "WeChatPay") {
            GlideManager.with(myViewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon)).load(com.zx.mj.zxrd.R.drawable.tx_wx_icon).into(myViewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
        }
        // Unknown channel: fall back to the user's avatar
        if(items!![position].ThirdChannel.code == "Unknown" && DataApi.userBaseInfo != null) {
            // The avatar is loaded only when both the user info and its UserHead are non-null;
            // otherwise the icon is left as it was.
            if(DataApi.userBaseInfo!!.UserHead != null ) {
                GlideManager.with(myViewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
                    .load(DataApi.userBaseInfo!!.UserHead).into(myViewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
            }

        }
        // The nickname comes from the current user rather than the record, so every row shows the
        // same name. It is left unset when no user info is loaded.
        if(DataApi.userBaseInfo != null) {
            myViewHolder.itemView.findViewById<TextView>(R.id.username).text =
                DataApi.userBaseInfo!!.NickName
        }
        // CreateTime is displayed exactly as stored on the record, with no date formatting applied
        // here.
        myViewHolder.itemView.findViewById<TextView>(R.id.tx_time).text =
            items!![position].CreateTime
        // This view is filled with the amount, and its colour is set per state below.
        myViewHolder.itemView.findViewById<TextView>(R.id.txMoney).text =
            items!![position].Amount.toString()
        // Each branch sets the label text, the amount colour and the label colour together.
        // Several states share one label: AuditFailure and both AuditCashPay_Failed variants show
        // the same text, and DrawCashFailure and both DefrayingCashPay_Failed variants show
        // another. In every failure state, both the amount and the label are red. Any other
        // CashState value falls to the empty else, which leaves the label and colours from the
        // row's previous bind. Each context!! throws if the adapter has no context.
        when (items!![position].CashState) {
            // The unknown state keeps the amount gray and colours only the label with the theme
            // colour.
            CashState.Unkown -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "未知"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_3_color))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.theme_color))
            }
            // Auditing is the only state whose label is green.
            CashState.Auditing -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核通过后打款"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_3_color))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_green))
            }
            CashState.Cancel -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "取消"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_3_color))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.theme_color))
            }
            CashState.AuditFailure -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核失败"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            CashState.DrawCashing -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现中"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_3_color))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.theme_color))
            }
            CashState.DrawCashFailure -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现失败"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            // Success is the only state that dims the label to text_gray_9_color, while the amount
            // stays gray.
            CashState.DrawCashSuccess -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现成功"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_3_color))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_9_color))
            }
            // The pending-payment state is styled like the in-progress states: a gray amount and a
            // theme-coloured label.
            CashState.DefrayingCashPay -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "待支付"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.text_gray_3_color))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.theme_color))
            }
            CashState.AuditCashPay_Failed_Not_Refunded -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核失败"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            CashState.AuditCashPay_Failed_Refunded -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核失败"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            CashState.DefrayingCashPay_Failed_Balance -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现失败"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            CashState.DefrayingCashPay_Failed_Account -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现失败"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            // AppInvalid has its own label but uses the same all-red styling as the failure
            // states.
            CashState.AppInvalid -> {
                myViewHolder.itemView.findViewById<TextView>(R.id.state).text = "应用异常"
                myViewHolder.itemView.findViewById<TextView>(R.id.txMoney)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
                myViewHolder.itemView.findViewById<TextView>(R.id.state)
                    .setTextColor(context!!.resources.getColor(com.zx.mj.zxrd.R.color.textRed))
            }
            else -> {
            }
        }

    }

    /**
     * Looks up the five row views once when the holder is created. Each cast throws a
     * ClassCastException if the inflated layout declares that view with an incompatible type.
     */
    class WithdrawViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById(com.zx.mj.zxrd.R.id.iv_icon) as ImageView;
        val userName = itemView.findViewById(com.zx.mj.zxrd.R.id.username) as TextView;
        val time = itemView.findViewById(com.zx.mj.zxrd.R.id.tx_time) as TextView;
        val money = itemView.findViewById(com.zx.mj.zxrd.R.id.txMoney) as TextView;
        val state = itemView.findViewById(com.zx.mj.zxrd.R.id.state) as TextView;
    }

    /**
     * items is assigned before the size is read, so a null argument leaves items null and then
     * throws a NullPointerException at the !!. For example, a list of 3 records sets dataCount to
     * 3.
     */
    fun setItems(itemsArr: ArrayList<WithdrawListItem>?) {
        items = itemsArr;
        dataCount = itemsArr!!.size;
    }
}
