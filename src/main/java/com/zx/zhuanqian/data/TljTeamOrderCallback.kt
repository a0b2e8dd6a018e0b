/*
 * Appends team order rows from a response to the caller-owned list and passes the shared
 * TljOrderInfo to success. It uses the same row mapping as TljMyOrderCallback but never sets
 * orderRules, so that field keeps any earlier value.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljOrderInfoItem
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import news.iface.models.TljOrderInfo
import news.iface.models.TljOrderRow

class TljTeamOrderCallback(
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
            // A missing list adds nothing, and each row is added after the rows already present.
            item?.list?.forEach {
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
        // success gets true on every path, so callers check errorMsg or the list to see whether
        // the request failed.
        val res = GenericResult<TljOrderInfo>(true, info.element)
        success(res)
    }
}
