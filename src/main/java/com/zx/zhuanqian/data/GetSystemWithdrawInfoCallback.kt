package com.zx.zhuanqian.data

import app.model.GetSystemWithdrawInfoItem as SystemWithdrawInfoItem

/**
 * Appends to the caller's list. Success runs even on failure, with the list as it was.
 */
class GetSystemWithdrawInfoCallback(val list:ArrayList<SystemWithdrawInfoItem>,val success:(d:ArrayList<SystemWithdrawInfoItem>)->Unit):(DataApiImplCty.BaseParam<ArrayList<Double>>?)->Unit{
    override fun invoke(p: DataApiImplCty.BaseParam<ArrayList<Double>>?) {
        if (p != null && p.code == 200 && p.data != null) {
            // Only the first three amounts are used
            for (i in 0 until p.data!!.count()) {
                if (i > 2) { break }
                val item = p.data!![i]
                // The first field is the amount times 100, rounded: 1.5 gives 150.
                list.add(SystemWithdrawInfoItem(Math.round(100 * item), item, 0.0, item, 1, null))
            }
        }
        success.invoke(list)
    }
}
