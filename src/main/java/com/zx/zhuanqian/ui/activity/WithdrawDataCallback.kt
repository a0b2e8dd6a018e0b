package com.zx.zhuanqian.ui.activity

import android.view.View
import app.ads.AdManager
import app.home.pager.WithdrawRecordAdapter
import app.model.ParamArrayResult
import app.model.WithdrawListItemRsp as WithdrawListItem
import kotlinx.android.synthetic.main.activity_withdraw_record.*

internal class WithdrawDataCallback(val activity:WithdrawRecordActivity) :
    Function1<ParamArrayResult<WithdrawListItem>, Unit> {


    override fun invoke(p1: app.model.ParamArrayResult<app.model.WithdrawListItem>) {

        activity.swiprefres?.isRefreshing = false

        val result = p1

        if (result.isSuccess() && result.items != null) {
            ++activity.pageNum

            activity.noDataView?.visibility = View.GONE

            activity.hasMore = result.getFlag()
            if (activity.items == null) {
                activity.items = ArrayList()
                for (item in result.items!!) {
                    activity.items!!.add(item)
                }

                if (!activity.items!!.isEmpty()) {
                    activity.adapter = WithdrawRecordAdapter(activity.items!!)
                    activity.recycler_list.adapter = activity.adapter

                    activity.adapter!!.setClickListener(WithdrawItemClickListener(this))
                }

                //没有数据的处理
                if (result.getTotal() <= 0L) {
                    activity.noDataView?.type = 2
                }

            } else {

                for (item in result.items!!) {
                    activity.items!!.add(item)
                }

                activity.adapter!!.setItems(activity.items)
                activity.adapter!!.notifyDataSetChanged()

            }


            if (!activity.hasMore && activity.adapter != null) {

                activity.adapter!!.setLoading(true)
            }

        }

        if (activity.items != null && activity.items?.size != 0) {
            if (AdManager.isAdEnabled()) {
                activity.accelerator?.visibility = View.VISIBLE
            } else {
                activity.accelerator?.visibility = View.GONE
            }
        } else {
            activity.accelerator?.visibility = View.GONE
            activity.noDataView?.type = 2
        }

    }
}
