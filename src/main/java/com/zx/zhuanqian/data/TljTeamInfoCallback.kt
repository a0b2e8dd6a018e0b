/*
 * Fills the caller-owned TljTeamInfo and TljTeamRow list from a team response, then passes that
 * info object to success. The message goes into errorMsg on every call. Members and counts are
 * copied only for a code 200 response with data.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljTeamInfoItem
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import news.iface.models.TljTeamInfo
import news.iface.models.TljTeamRow

class TljTeamInfoCallback(
    private val info: Ref.ObjectRef<TljTeamInfo>,
    private val list: Ref.ObjectRef<ArrayList<TljTeamRow>>,
    private val success: (result: GenericResult<TljTeamInfo>) -> Unit
) :
    (BaseParam<TljTeamInfoItem>?) -> Unit {
    override fun invoke(result: BaseParam<TljTeamInfoItem>?) {
        info.element.apply {
            errorMsg = result?.msg
        }
        if (result != null && result.code == 200 && result.data != null) {
            val item = result.data
            // Only user_name, avatar and create_time are kept for each member, and rows are
            // appended to whatever the list already holds.
            item?.user_list?.forEach {
                list.element.add(
                    TljTeamRow(
                        user_name = it.user_name,
                        avatar = it.avatar,
                        create_time = it.create_time
                    )
                )
            }
            // fansRules, team_count and count are overwritten together, and any of them may become
            // null if the server omits it.
            info.element.fansRules = result.data?.fansRules
            info.element.team_count = result.data?.team_count
            info.element.count = result.data?.count
        }
        val res = GenericResult<TljTeamInfo>(true, info.element)
        success(res)
    }
}
