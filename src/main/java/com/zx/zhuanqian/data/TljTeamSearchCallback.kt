package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljTeamInfo

/**
 * Always reports true, with a team whose member list is empty.
 */
class TljTeamSearchCallback(
    private val success: (GenericResult<TljTeamInfo>) -> Unit,
) : Function0<Unit> {
    // Only the member list is given; the other fields keep their defaults.
    override fun invoke() = success(GenericResult(
        true,
        TljTeamInfo(
            user_list = ArrayList()
        )
    ))
}
