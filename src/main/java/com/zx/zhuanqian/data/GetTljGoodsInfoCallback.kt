/*
 * Appends the goods rows of a page response to a shared list and reports a TljGoodsInfo built over
 * that list to success on every call.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljGoodsInfo
import news.iface.models.TljGoodsRow

class GetTljGoodsInfoCallback(val list:ArrayList<TljGoodsRow>, var info:TljGoodsInfo?, val success:(GenericResult<TljGoodsInfo>)->Unit):((DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>?)->Unit) {
    override fun invoke(p: DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>?) {
        if (p != null && p.code == 200 && p.data != null) {
            p.data?.list?.forEach {
                val o = TljGoodsRow(id = it.id, goodsId = it.goodsId, title = it.title, mainPic = it.mainPic, originalPrice = it.originalPrice, actualPrice = it.actualPrice
                , reductionPrice = it.reductionPrice, commissionRate = it.commissionRate, couponPrice = it.couponPrice, discountPrice = it.discountPrice, firstOrder = it.firstOrder, showTitle = it.showTitle)
                list.add(o)
            }
            // The new info holds the whole list, so rows from earlier calls on the same list stay
            // in it.
            info = TljGoodsInfo(p.data?.redbagTotal,p.data?.redRules,p.data?.page,p.data?.pageSize,p.data?.pages,list)
        }
        // On failure, the info given at construction is passed on, and it may be null.
        val r = GenericResult(true, info)
        success.invoke(r)
    }
}
