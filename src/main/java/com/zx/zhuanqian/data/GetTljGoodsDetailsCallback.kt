/*
 * Turns a goods-detail response into TljGoodsDetails and always passes it to success, wrapped in a
 * result marked true.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljGoodsDetails

class GetTljGoodsDetailsCallback(val success:(GenericResult<TljGoodsDetails>)->Unit):(DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsDetailsItem>?)->Unit{
    override fun invoke(p: DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsDetailsItem>?) {
        // Starts as details holding only the message, which is null when p is null; this stays the
        // result unless the response is code 200 with data.
        var no : TljGoodsDetails = TljGoodsDetails(p?.msg)
        if (p != null && p.code == 200 && p.data != null) {
            no = TljGoodsDetails(p.msg, p.data?.goodsId, p.data?.title, p.data?.shopType, p.data?.mainPic
                ,p.data?.originalPrice,p.data?.discountPrice, p.data?.couponPrice,p.data?.couponStartTime, p.data?.couponEndTime
                , p.data?.redBag,p.data?.returnMoney, p.data?.returnTitle,p.data?.subsidyMoney, p.data?.subsidyTitle
                ,p.data?.imgs,p.data?.detailPics)
        }
        val r = GenericResult(true, no)
        success.invoke(r)
    }
}
