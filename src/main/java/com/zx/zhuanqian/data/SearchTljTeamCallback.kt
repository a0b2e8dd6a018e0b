/*
 * Fills a shared team info object and row list from a team search response, then reports the info.
 * The response message is stored on the info before any check, so failed responses record it too.
 * User rows are appended and fansRules is set only on success. The result is enabled in every
 * case.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import kotlin.jvm.internal.Ref
import news.iface.models.TljTeamInfo
import news.iface.models.TljTeamRow

class SearchTljTeamCallback constructor(
    private val info: Ref.ObjectRef<TljTeamInfo>,
    private val list: Ref.ObjectRef<ArrayList<TljTeamRow>>,
    private val success: (result: GenericResult<TljTeamInfo>) -> Unit
) : (DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>?) {
        info.element.errorMsg = param?.msg
        if (param != null && param.code == 200 && param.data != null) {
            // If user_list is null, no rows are appended, but fansRules is still copied.
            param.data?.user_list?.forEach {
                list.element.add(TljTeamRow(
                    null,
                    it.user_name,
                    it.avatar,
                    it.create_time
                ))
            }
            info.element.fansRules = param.data?.fansRules
        }

        val result = GenericResult(true, info.element)
        success(result)
    }
}
