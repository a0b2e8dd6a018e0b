/*
 * Invoking always hands success an empty task-row array result built with 0L and false; nothing is
 * fetched.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import news.iface.models.WalkTaskRow

class WalkTaskRowsRunnable(
    private val success: (ParamArrayResult<WalkTaskRow>) -> Unit,
) : Function0<Unit> {
    override fun invoke() = success(ParamArrayResult(
        0L, false,
        ArrayList<WalkTaskRow>().toTypedArray()
    ))
}
