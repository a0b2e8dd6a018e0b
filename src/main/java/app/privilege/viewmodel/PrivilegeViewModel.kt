/*
 * Fetches privilege status and amount through DataApi callbacks and posts each response's payload,
 * or null when the response itself is null, to its own lazily created LiveData.
 */
package app.privilege.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljAmount
import news.iface.models.TljPrivilege

class PrivilegeViewModel : ViewModel() {

    val privilegeLive by lazy {
        MutableLiveData<TljPrivilege?>()
    }
    val amountLive by lazy {
        MutableLiveData<TljAmount?>()
    }

    fun checkPrivilege() {
        DataApi.checkTljPrivilege {
            privilegeLive.postValue(it?.payload)
        }
    }

    fun loadAmount() {
        DataApi.getTljAmount {
            amountLive.postValue(it?.payload)
        }
    }
}
