package app.tlj.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.GenericResult
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljOrderInfo
import news.iface.models.TljOrderRow

class TljOrderViewModel : ViewModel() {

    // Page 1 is fetched by refreshOrders, so loading more starts at page 2.
    var pageIndex = 2

    val refreshLiveData by lazy { MutableLiveData<List<TljOrderRow>>() }

    val loadMoreLiveData by lazy { MutableLiveData<List<TljOrderRow>>() }

    // Yields the order rows only for an enabled result with a non-empty list.
    private fun parseOrderList(g: GenericResult<TljOrderInfo>?): List<TljOrderRow>? {
        // Null rather than an empty list is returned when the result is disabled, missing or
        // empty, so observers can tell "nothing new" from real rows.
        return if (g?.enabled == true && g.payload?.list?.isNotEmpty() == true) {
            g.payload?.list
        } else {
            null
        }
    }

    fun refreshOrders(isMyOrder: Boolean, status: Int) {
        // A refresh always requests page 1 and resets the next load-more page to 2.
        pageIndex = 2
        if (isMyOrder) {
            DataApi.getTljMyOrder(1, status) { g ->
                refreshLiveData.postValue(parseOrderList(g))
            }
        } else {
            DataApi.getTljTeamOrder(1, status) { g ->
                refreshLiveData.postValue(parseOrderList(g))
            }
        }
    }

    fun loadMoreOrders(isMyOrder: Boolean, status: Int) {
        // The page advances only once a non-empty page has arrived.
        val onResult: (GenericResult<TljOrderInfo>?) -> Unit = { g ->
            val result = parseOrderList(g)
            if (result?.isNotEmpty() == true) {
                pageIndex++
            }
            // Posted even when null, so the observer still runs and recomputes the empty view.
            loadMoreLiveData.postValue(result)
        }
        if (isMyOrder) {
            DataApi.getTljMyOrder(pageIndex, status, onResult)
        } else {
            DataApi.getTljTeamOrder(pageIndex, status, onResult)
        }
    }
}
