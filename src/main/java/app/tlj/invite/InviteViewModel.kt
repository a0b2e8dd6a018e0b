/*
 * Fetches invite info through DataApi. A successful response is split into the link and code and
 * the image list, and each is posted to its own LiveData. Any other response posts only the
 * payload's error message.
 */
package app.tlj.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zx.zhuanqian.data.DataApi

class InviteViewModel : ViewModel() {
    val imagesLiveData: MutableLiveData<List<String>> by lazy {
        MutableLiveData()
    }

    val errorLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val inviteLiveData: MutableLiveData<InviteInfo> by lazy {
        MutableLiveData()
    }

    fun requestInviteInfo() {
        DataApi.getTljInviteInfo {
            if (it != null && it.enabled && it.payload != null) {
                inviteLiveData.postValue(
                        InviteInfo(it.payload?.share_url, it.payload?.invite_code)
                )
                imagesLiveData.postValue(it.payload?.img_list)
            } else {
                // Posts null when the response itself is null.
                errorLiveData.postValue(it?.payload?.errorMsg)
            }
        }
    }

    data class InviteInfo(val url: String?, val inviteCode: String?)
}
