/*
 * Wraps a TLJ exchange reply for success, always flagged true; only a code-200 reply with data
 * fills title, title_desc and url.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljExchangeItem
import news.iface.models.TljExchange

class ExchangeTljMoneyCallback(
        private val success: (GenericResult<TljExchange>) -> Unit
) : (BaseParam<TljExchangeItem>?) -> Unit {
    override fun invoke(p1: BaseParam<TljExchangeItem>?) {
        // Without a usable reply only errorMsg is set, from msg, which is null when p1 is null.
        var data = TljExchange(errorMsg = p1?.msg)
        if (p1?.code == 200 && p1.data != null) {
            // title and title_desc are carried over unchanged.
            data = TljExchange(
                    errorMsg = p1.msg,
                    title = p1.data?.title,
                    title_desc = p1.data?.title_desc,
                    url = p1.data?.url
            )
        }
        val result = GenericResult(true, data)
        success(result)
    }
}
