/*
 * Requests profit data through DataApi and posts its payload to profitLiveData, posting null when
 * the response is null.
 */
package app.tlj.profit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljProfit

class ProfitViewModel : ViewModel() {
    val profitLiveData: MutableLiveData<TljProfit> by lazy {
        MutableLiveData()
    }

    fun requestProfit() {
        DataApi.getTljProfit {
            profitLiveData.postValue(it?.payload)
        }
    }
}
