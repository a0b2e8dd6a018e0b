/*
 * Fills the caller-owned TljOrderInfo and TljOrderRow list from an order response, then passes
 * that info object to success. errorMsg is set from the message on every call, even when the input
 * is null. Rows and orderRules are copied only for a code 200 response with data.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljOrderInfoItem
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import news.iface.models.TljOrderInfo
import news.iface.models.TljOrderRow

class TljMyOrderCallback(
    private val info: Ref.ObjectRef<TljOrderInfo>,
    private val list: Ref.ObjectRef<ArrayList<TljOrderRow>>,
    private val success: (result: GenericResult<TljOrderInfo>) -> Unit
) :
    (BaseParam<TljOrderInfoItem>?) -> Unit {
    override fun invoke(result: BaseParam<TljOrderInfoItem>?) {
        info.element.apply {
            errorMsg = result?.msg
        }
        if (result != null && result.code == 200 && result.data != null) {
            val item = result.data
            if (item != null) {
                // Rows are appended, not replaced, so reusing the same list across calls keeps the
                // rows added earlier.
                item.list?.forEach {
                    // Each server row is mapped field by field: the first thirteen are positional
                    // and the last three are passed by name.
                    list.element.add(
                        TljOrderRow(
                            it.userName,
                            it.avatar,
                            it.goodsImg,
                            it.goodsTitle,
                            it.orderAmount,
                            it.buyerCommissionAmount,
                            it.platform,
                            it.tbType,
                            it.platCreateTime,
                            it.platVerifyTime,
                            it.status,
                            it.statusTitle,
                            it.tagImg,
                            platOrderNo = it.platOrderNo,
                            firstOrderReward = it.firstOrderReward,
                            directInvitationReward = it.directInvitationReward
                        )
                    )
                }
            }
            // orderRules is set even when the response has no list, and becomes null if the server
            // leaves it out.
            info.element.orderRules = result.data?.orderRules
        }
        // success gets true and the same info object whether or not the request succeeded, so
        // errorMsg is the only sign of failure.
        val res = GenericResult<TljOrderInfo>(true, info.element)
        success(res)
    }
}
