/*
 * Fetches goods details, checks Taobao authorization and exchanges goods through DataApi
 * callbacks, republishing each result with postValue so observers get it on the main thread. An
 * enabled reply feeds the matching stream, while a disabled one sends the payload's errorMsg to
 * the shared errorMessage stream; goods details instead post null.
 */
package app.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljExchange
import news.iface.models.TljGoodsDetails
import news.iface.models.TljTaobaoAuth

class ExchangeViewModel : ViewModel() {

    val goodsDetailsData by lazy { MutableLiveData<TljGoodsDetails>() }
    val errorMessage by lazy { MutableLiveData<String>() }
    val taobaoAuthData by lazy { MutableLiveData<TljTaobaoAuth>() }
    val exchangeData by lazy { MutableLiveData<TljExchange>() }

    /**
     * Set only by checkTaobaoAuth on an enabled reply; they stay null before that, and a later
     * disabled reply keeps the old values.
     */
    var pid: String? = null
    var appKey: String? = null

    /**
     * 校验淘宝授权的状态
     */
    fun checkTaobaoAuth() {
        DataApi.checkTaobaoAuth {
            // A null reply posts nothing at all, so observers see no change.
            it?.apply {
                if (enabled) {
                    pid = payload?.pid
                    appKey = payload?.appkey
                    taobaoAuthData.postValue(payload)
                } else {
                    errorMessage.postValue(payload?.errorMsg)
                }
            }
        }
    }

    /**
     * 按商品 id 兑换，成功时发出兑换结果，
     * 失败时发出错误信息
     */
    fun exchangeTljMoney(goodsId: String) {
        DataApi.exchangeTljMoney(goodsId) {
            it?.apply {
                if (enabled) {
                    exchangeData.postValue(payload)
                } else {
                    errorMessage.postValue(payload?.errorMsg)
                }
            }
        }
    }

    fun loadGoodsDetails(goodsId: String) {
        DataApi.getTljGoodsDetails(goodsId) {
            // A null reply and a disabled one both post null, so observers must treat null as
            // failure.
            if (it?.enabled == true) {
                goodsDetailsData.postValue(it.payload)
            } else {
                goodsDetailsData.postValue(null)
            }
        }
    }
}
