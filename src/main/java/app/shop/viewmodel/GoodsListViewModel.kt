/*
 * Loads the user's balance and the paged goods list for a screen. loadRedBagGoods fetches page 1
 * as the header block and resets the cursor, and loadGoodsPage then walks pages 2, 3 and onward.
 * Call loadRedBagGoods first on each refresh so that paging restarts after the header.
 */
package app.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.factory.DataItem
import app.factory.Item
import app.news.items.TljGoodsDelegate
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljGoodsRow

class GoodsListViewModel : ViewModel() {
    val moneyData by lazy { MutableLiveData<Double>() }
    val redBagData by lazy { MutableLiveData<RedBagInfo>() }
    val headerRowsData by lazy { MutableLiveData<List<Item>>() }
    val pageRowsData by lazy { MutableLiveData<List<Item>>() }

    /**
     * Next page for loadGoodsPage; page 1 belongs to the header load.
     */
    private var page = 2

    fun loadMoney() {
        // A user id of 0 posts 0.0 with no request.
        if (DataApi.userId == 0L) {
            moneyData.postValue(0.0)
        } else {
            DataApi.getTljMoney {
                moneyData.postValue(it?.payload)
            }
        }
    }

    fun loadGoodsPage() {
        DataApi.getTljGoodsInfo(page) {
            // The cursor advances only on a non-empty page. An empty or failed reply posts null
            // and leaves page alone, so the next call asks for the same page again.
            if (it?.enabled == true && !it.payload?.list.isNullOrEmpty()) {
                page++
                pageRowsData.postValue(DataItem.wrapAll(it.payload!!.list!!, TljGoodsDelegate()))
            } else {
                pageRowsData.postValue(null)
            }
        }
    }

    fun loadRedBagGoods() {
        // Reset before the request, so paging restarts at 2 even if page 1 fails.
        page = 2
        DataApi.getTljGoodsInfo(1) {
            if (it?.enabled == true && !it.payload?.list.isNullOrEmpty()) {
                redBagData.postValue(RedBagInfo(it.payload?.redRules, it.payload?.redbagTotal))
                val list = mutableListOf<TljGoodsRow>()
                // A row built from redbagTotal is prepended, so the header list is the goods count
                // plus one.
                list.add(TljGoodsRow(it.payload!!.redbagTotal))
                it.payload?.list?.forEach {
                    list.add(it)
                }
                headerRowsData.postValue(DataItem.wrapAll(list, TljGoodsDelegate()))
            } else {
                headerRowsData.postValue(null)
            }
        }
    }

    data class RedBagInfo(
            val rules: String?,
            val redbag: Double?
    ) {
        override fun toString(): String {
            return "TljInfo(rule=$rules, redbag=$redbag)"
        }
    }
}
