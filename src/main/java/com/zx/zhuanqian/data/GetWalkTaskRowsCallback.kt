/*
 * Converts a walk task list response into WalkTaskRow entries appended to a shared list, then
 * reports the full list to success. On a null response, a code other than 200, or null data,
 * nothing is added, but success still runs with whatever the list already holds.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import kotlin.jvm.internal.Ref
import news.iface.models.WalkTaskRow

class GetWalkTaskRowsCallback constructor(
    private val list: Ref.ObjectRef<ArrayList<WalkTaskRow>>,
    private val success: (result: ParamArrayResult<WalkTaskRow>) -> Unit
) : (DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>?) {
        if (param != null && param.code == 200 && param.data != null) {
            param.data?.forEach {
                list.element.add(WalkTaskRow(
                    it.id,
                    it.img,
                    it.title,
                    it.desc,
                    it.time,
                    it.time_string,
                    it.task_status,
                    it.remain_time
                ))
            }
        }
        // Both the count and the array come from the shared list, so earlier rows are included.
        val result = ParamArrayResult(
            list.element.size.toLong(),
            false,
            list.element.toTypedArray()
        )

        result.enabled = true
        success(result)
    }
}
