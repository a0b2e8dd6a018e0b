/*
 * Converts a walk-gold list response into WalkGoldRow entries appended to a shared list, then
 * reports the whole list to success. A null, non-200 or data-less response appends nothing, but
 * success is still called.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import kotlin.jvm.internal.Ref
import news.iface.models.WalkGoldRow

class GetWalkGoldRowsCallback constructor(
    private val list: Ref.ObjectRef<ArrayList<WalkGoldRow>>,
    private val success: (result: ParamArrayResult<WalkGoldRow>) -> Unit
) : (DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkGoldListItem>>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkGoldListItem>>?) {
        if (param != null && param.code == 200 && param.data != null) {
            param.data?.forEach {
                list.element.add(WalkGoldRow(
                    it.id,
                    it.user_id,
                    it.gold
                ))
            }
        }
        // The count is the size of the whole shared list, so rows already in it before this call
        // are counted too.
        val result = ParamArrayResult(
            list.element.size.toLong(),
            false,
            list.element.toTypedArray()
        )

        result.enabled = true
        success(result)
    }
}
