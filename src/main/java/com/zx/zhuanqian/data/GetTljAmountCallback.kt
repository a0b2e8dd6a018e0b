/*
 * Fills the passed-in TljAmount from the response and reports it to success on every call.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljAmount

class GetTljAmountCallback(val info:TljAmount,val success:(GenericResult<TljAmount>)->Unit):((DataApiImplCty.BaseParam<DataApiImplCty.TljAmountItem>?)->Unit) {
    override fun invoke(p: DataApiImplCty.BaseParam<DataApiImplCty.TljAmountItem>?) {
        info.errorMsg = p?.msg
        if (p != null && p.code == 200 && p.data != null) {
            info.shop_amount = p.data?.shop_amount
            info.zixun_amount = p.data?.zixun_amount
            info.withdrawRules = p.data?.withdrawRules
        }
        // The flag is true even for a failed response, which leaves the amounts unchanged but
        // still sets errorMsg.
        val r = GenericResult(true, info)
        success.invoke(r)
    }
}
