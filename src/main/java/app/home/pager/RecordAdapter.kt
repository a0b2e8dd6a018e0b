/*
 * Shows money-flow records with fractional amounts in record_list_item rows. setRecords stores the
 * list and sets dataCount. createItemViewHolder inflates a row into a RecordViewHolder, and
 * bindItemViewHolder fills its reason, amount and time for each position. The amount text goes
 * through AbDoubleTool.saveTwo in both sign branches.
 */
package app.home.pager

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import app.model.UserFlowAmountListRsp as UserFlowAmount
import com.abase.util.AbDoubleTool
import com.zx.mj.zxrd.R
import ui.adapter.LoadMoreAdapter

class RecordAdapter : LoadMoreAdapter {

    /**
     * Null until setRecords runs; every read in bindItemViewHolder uses !!, so binding earlier
     * throws.
     */
    private var records: ArrayList<UserFlowAmount>? = null

    constructor() : super()
    constructor(arts: ArrayList<UserFlowAmount>) : this() {
        setRecords(arts)
    }

    fun setRecords(arts: ArrayList<UserFlowAmount>?) {
        this.records = arts
        // A null list throws NullPointerException here, leaving records null and dataCount
        // unchanged.
        dataCount = arts!!.size
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val recordHolder = holder as RecordViewHolder
        val record = records!![position]

        GlideManager.RequestOptions().skipMemoryCache(true)
        recordHolder.typeView.text = record.Reason
        val amount: Double = records!![position].OnPrice
        // Only strictly positive amounts get a "+" prefix and the theme colour. Zero and negative
        // amounts are shown as saveTwo returns them, in black.
        if (amount > 0) {
            recordHolder.moneyView.text = "+" + AbDoubleTool.saveTwo(amount)
            // Requires the base adapter's context to be non-null when rows are bound.
            recordHolder.moneyView.setTextColor(ContextCompat.getColor(context!!, R.color.theme_color))
        } else {
            recordHolder.moneyView.text = AbDoubleTool.saveTwo(amount).toString()
            recordHolder.moneyView.setTextColor(Color.BLACK)
        }
        recordHolder.timeView.text = records!![position].AddTime
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.record_list_item, parent, false)
        return RecordViewHolder(item)
    }

    /**
     * Finds the three text views once at creation, so binding only sets their text and colour.
     */
    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val typeView = itemView.findViewById<View>(R.id.type) as TextView
        internal val moneyView = itemView.findViewById<View>(R.id.money) as TextView
        internal val timeView = itemView.findViewById<View>(R.id.exchange_time) as TextView

    }

}
