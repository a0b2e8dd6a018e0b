package app.team.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zx.zhuanqian.data.DataApi

import news.iface.models.TljTeamRow

/**
 * Page 1 is requested by refresh and later pages by loadMore. postValue lets the callbacks publish
 * from any thread.
 */
class TeamViewModel : ViewModel() {
    // Next page to request; page 1 is fetched by refresh
    private var pageIndex = 2
    val refreshLiveData: MutableLiveData<List<TljTeamRow>> by lazy { MutableLiveData() }
    val appendLiveData: MutableLiveData<List<TljTeamRow>> by lazy { MutableLiveData() }

    /**
     * type is the tab's fan type, while the page number sent is pageIndex.
     */
    fun loadMore(type: Int) {
        DataApi.getTljTeamInfo(pageIndex, type) { result ->
            if (result?.enabled == true && !result.payload?.user_list.isNullOrEmpty()) {
                // Advances only on a non-empty success, so a failed or empty page is requested
                // again on the next call.
                pageIndex++
                appendLiveData.postValue(result.payload!!.user_list)
            } else {
                appendLiveData.postValue(null)
            }
        }
    }

    fun refresh(type: Int) {
        // Reset before the request so the next loadMore asks for page 2.
        pageIndex = 2
        DataApi.getTljTeamInfo(1, type) { result ->
            if (result?.enabled == true && !result.payload?.user_list.isNullOrEmpty()) refreshLiveData.postValue(
                ArrayList<TljTeamRow>().apply {
                    result.payload?.user_list?.forEachIndexed { i, row ->
                        // Leading row only carries the total count for the header view
                        if (i == 0) {
                            // Three users yield four rows: the count row, then the users in order.
                            // An empty list posts null instead.
                            this.add(TljTeamRow(result.payload!!.count))
                        }
                        this.add(row)
                    }
                }
            ) else refreshLiveData.postValue(null)
        }
    }
}
