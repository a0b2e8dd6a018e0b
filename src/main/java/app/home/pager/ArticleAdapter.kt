/*
 * Fills record_list_item rows with coin-flow entries for a LoadMoreAdapter list, showing each
 * entry's reason, signed amount and time. setArticles stores the list and sets dataCount.
 * createItemViewHolder inflates a row whose holder keeps its three text views, and
 * bindItemViewHolder fills them by position.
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
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import com.zx.mj.zxrd.R
import ui.adapter.LoadMoreAdapter

class ArticleAdapter : LoadMoreAdapter {

    /**
     * Null until a list is set; bindItemViewHolder dereferences it with !!, so binding before
     * setArticles throws.
     */
    private var articles: ArrayList<UserGoldCoinFlowAmount>? = null

    constructor() : super()
    constructor(arts: ArrayList<UserGoldCoinFlowAmount>) : this() {
        setArticles(arts)
    }

    fun setArticles(arts: ArrayList<UserGoldCoinFlowAmount>?) {
        this.articles = arts
        // A null list throws NullPointerException here, after articles has already been set to
        // null.
        dataCount = arts!!.size
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val articleHolder = holder as ArticleViewHolder
        val art = articles!![position]

        GlideManager.RequestOptions().skipMemoryCache(true)
        articleHolder.typeView.text = art.Reason
        val amount: Long = art.OnPrice
        // Only positive amounts get a "+" and the theme colour, e.g. 5 shows "+5" with the unit
        // suffix. 0 shows "0" and -3 shows "-3", both in black, because a negative Long already
        // prints its own minus sign.
        if (amount > 0) {
            articleHolder.moneyView.text = "+" + amount + "金币"
            // context comes from the base adapter and must be non-null by the time rows are bound.
            articleHolder.moneyView.setTextColor(ContextCompat.getColor(context!!, R.color.theme_color))
        } else {
            articleHolder.moneyView.text = (amount.toString() + "金币")
            articleHolder.moneyView.setTextColor(Color.BLACK)
        }
        articleHolder.timeView.text = art.AddTime
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.record_list_item, parent, false)
        return ArticleViewHolder(item)
    }

    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once per holder, so binding a recycled row does no view
         * search.
         */
        internal val typeView = itemView.findViewById<View>(R.id.type) as TextView
        internal val moneyView = itemView.findViewById<View>(R.id.money) as TextView
        internal val timeView = itemView.findViewById<View>(R.id.exchange_time) as TextView

    }

}
