/*
 * Requests team info from DataApi and, for an enabled response with a user list, posts its team
 * count and fans rules; any other response posts a fixed error message instead.
 */
package app.team.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zx.common.utils.isNotNull
import com.zx.zhuanqian.data.DataApi
import news.iface.models.TljTeamInfo

class TeamInfoViewModel : ViewModel() {

    val errorMessage by lazy {
        MutableLiveData<String>()
    }
    val teamCount by lazy {
        MutableLiveData<Int>()
    }
    val fansRules by lazy {
        MutableLiveData<String>()
    }

    fun loadTeamInfo() {
        DataApi.getTljTeamInfo(1, 1) {
            // A null user list counts as failure even when team_count is present.
            if (it != null && it.enabled && it.payload?.user_list.isNotNull()) {
                teamCount.postValue(it.payload?.team_count)
                fansRules.postValue(it.payload?.fansRules)
            } else {
                errorMessage.postValue("获取数据出错")
            }
        }

    }
}
