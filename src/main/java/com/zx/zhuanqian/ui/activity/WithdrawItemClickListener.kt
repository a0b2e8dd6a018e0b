/*
 * Opens WithdrawDetailActivity for a tapped record, passing a fixed title and that record's Id,
 * taken from the activity's items at the clicked position.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import f.x.b.e.listener.ViewClickListener
import com.wj.ktutils.AnkoInternals
import com.zx.common.aspect.annotations.IgnoreException

internal class WithdrawItemClickListener(val dataCallback: WithdrawDataCallback) :
    ViewClickListener {

    @IgnoreException
    override fun click(view: View, position: Int) {
        AnkoInternals.internalStartActivity(
            dataCallback.activity,
            WithdrawDetailActivity::class.java,
            arrayOf(
                Pair("name", "提现详情"),
                Pair("id", dataCallback.activity.items!![position].Id)
            )
        )
    }
}
