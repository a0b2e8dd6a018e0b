/*
 * Handles one page of withdraw records returned by DataApi and writes the outcome back into the
 * WithdrawRecordActivity fields. On a successful page, it advances pageNum and copies hasMore from
 * the result flag. It builds the list and adapter when items is null (first page or after a
 * refresh), and appends and notifies otherwise. It then shows the accelerator button only when
 * records exist and ads are enabled, and otherwise shows the empty view.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import app.ads.AdManager
import app.home.pager.WithdrawRecordAdapter
import app.model.ParamArrayResult
import app.model.WithdrawListItemRsp as WithdrawListItem
import kotlinx.android.synthetic.main.activity_withdraw_record.*

internal class WithdrawDataCallback(val activity:WithdrawRecordActivity) :
    Function1<ParamArrayResult<WithdrawListItem>, Unit> {


    override fun invoke(p1: ParamArrayResult<WithdrawListItem>) {

        activity.swiprefres?.isRefreshing = false

        val result = p1

        // A failed result or missing items leaves pageNum unchanged, so the next load retries the
        // same page.
        if (result.enabled && result.items != null) {
            ++activity.pageNum

            activity.noDataView?.visibility = View.GONE

            activity.hasMore = result.flag
            // A null items list marks a fresh load; the refresh handler sets it to null to force a
            // rebuild.
            if (activity.items == null) {
                activity.items = ArrayList()
                for (item in result.items!!) {
                    activity.items!!.add(item)
                }

                // The adapter is created only for a non-empty first page, so later scroll loads
                // depend on the adapter existing.
                if (!activity.items!!.isEmpty()) {
                    activity.adapter = WithdrawRecordAdapter(activity.items!!)
                    activity.recycler_list.adapter = activity.adapter

                    activity.adapter!!.clickListener = WithdrawItemClickListener(this)
                }

                //没有数据的处理
                if (result.total <= 0L) {
                    activity.noDataView?.setType(2)
                }

            } else {

                for (item in result.items!!) {
                    activity.items!!.add(item)
                }

                activity.adapter!!.setItems(activity.items)
                activity.adapter!!.notifyDataSetChanged()

            }


            // Setting loading once no more pages remain happens only if an adapter exists.
            if (!activity.hasMore && activity.adapter != null) {

                activity.adapter!!.loading = true
            }

        }

        if (activity.items != null && activity.items?.size != 0) {
            if (AdManager.adEnabled) {
                activity.accelerator?.visibility = View.VISIBLE
            } else {
                activity.accelerator?.visibility = View.GONE
            }
        } else {
            activity.accelerator?.visibility = View.GONE
            activity.noDataView?.setType(2)
        }

    }
}
