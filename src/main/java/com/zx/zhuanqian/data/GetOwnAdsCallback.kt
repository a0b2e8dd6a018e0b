/*
 * Maps a list of own ads from the response into OwnAdData items, and always calls callBack exactly
 * once. A failed response or one with no data gives a result of false and null. Otherwise each
 * item keeps its id, title and link, along with its images.
 */
package com.zx.zhuanqian.data

import com.zx.common.business.ad.repository.page.own.OwnAdData
import app.model.GenericResult

class GetOwnAdsCallback(val callBack:(GenericResult<List<OwnAdData>>)->Unit):((DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>?)->Unit) {
    override fun invoke(p: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>?) {
        var r = GenericResult<List<OwnAdData>>(false, null)
        if (p != null && p.code == 200 && p.data != null) {
            val ads = ArrayList<OwnAdData>()
            p.data!!.forEach {
                val imgs = ArrayList<String>()
                // Img1 is added when non-null. Img2 and img3 are added only when non-empty,
                // giving up to three images in order.
                if (it.img1 != null) {
                    imgs.add(it.img1!!)
                }
                if (!it.img2.isNullOrEmpty()) {
                    imgs.add(it.img2!!)
                }
                if (!it.img3.isNullOrEmpty()) {
                    imgs.add(it.img3!!)
                }
                ads.add(OwnAdData(it.id, it.title, imgs, it.ad_url))
            }
            // An empty data list still counts as success and gives an empty ad list.
            r = GenericResult(true, ads)
        }
        callBack.invoke(r)
    }
}
