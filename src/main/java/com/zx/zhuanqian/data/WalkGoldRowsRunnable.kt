/*
 * Invoking always reports an empty gold-row array result, built with 0L and false, to success.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import news.iface.models.WalkGoldRow

class WalkGoldRowsRunnable(
    private val success: (ParamArrayResult<WalkGoldRow>) -> Unit) : Function0<Unit> {
    override fun invoke() = success(ParamArrayResult(
        0L, false,
        ArrayList<WalkGoldRow>().toTypedArray()))
}
