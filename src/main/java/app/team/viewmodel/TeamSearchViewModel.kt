/*
 * Searches teams by name through DataApi: searchTeam loads page 1 into rows and resets paging,
 * then loadNextPage loads later pages into userRows.
 */
package app.team.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zx.common.utils.isNotNull
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljTeamRow

class TeamSearchViewModel : ViewModel() {

    val rows by lazy {
        MutableLiveData<List<TljTeamRow>>()
    }
    val userRows by lazy {
        MutableLiveData<List<TljTeamRow>>()
    }
    /**
     * Next page to fetch; starts at 2 because searchTeam always loads page 1 itself.
     */
    private var page = 2

    fun loadNextPage(name: String) {
        DataApi.searchTljTeam(name, page) { result ->
            if (result != null && result.enabled && result.payload?.user_list.isNotNull()) {
                // A failed load leaves page unchanged, so the next call requests the same page
                // again.
                ++page
                userRows.postValue(result.payload!!.user_list)
            } else {
                // Observers get null, not an empty list, for a failed response or a missing user
                // list.
                userRows.postValue(null)
            }
        }
    }

    fun searchTeam(name: String) {
        page = 2
        DataApi.searchTljTeam(name, 1) { result ->
            if (result != null && result.enabled && result.payload?.user_list.isNotNull()) {
                val list: MutableList<TljTeamRow> = mutableListOf()
                result.payload?.user_list?.forEachIndexed { _, row ->
                    list.add(row)
                }
                rows.postValue(list)
            } else {
                rows.postValue(null)
            }
        }
    }
}
