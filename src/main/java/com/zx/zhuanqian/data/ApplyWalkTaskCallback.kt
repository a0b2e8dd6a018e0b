/*
 * Converts a walk-task reply into a SetWalkTaskResult and always calls back, with the stored id
 * and type on success or -1 markers otherwise.
 */
package com.zx.zhuanqian.data

import com.zx.common.utils.isNotNull
import com.zx.zhuanqian.data.DataApiImplCty.ApplyWalkTaskItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import news.iface.models.SetWalkTaskResult

class ApplyWalkTaskCallback(
    private val type: Int,
    private val callback: (SetWalkTaskResult) -> Unit,
    private val id: Long
) : (BaseParam<ApplyWalkTaskItem>?) -> Unit {
    override fun invoke(p1: BaseParam<ApplyWalkTaskItem>?) {
        // With type 1, code 200 alone is enough and a missing gold is reported as 0; other types
        // also depend on the gold check.
        if (p1?.code == 200 && (type == 1 || p1.data?.gold.isNotNull())) {
            callback(
                SetWalkTaskResult(
                    id = id,
                    type = type,
                    golds = p1.data?.gold ?: 0
                )
            )
        } else {
            callback(
                SetWalkTaskResult(
                    id = -1,
                    type = -1,
                    golds = 0
                )
            )
        }
    }
}
