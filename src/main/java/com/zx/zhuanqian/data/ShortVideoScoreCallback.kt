/*
 * When invoked, reports the short-video score response the reference holds at that moment to
 * success.
 */
package com.zx.zhuanqian.data

import app.model.ReportShortVideoScoreRsp
import kotlin.jvm.internal.Ref

class ShortVideoScoreCallback(
    private val success: (ReportShortVideoScoreRsp) -> Unit,
    private val rsr: Ref.ObjectRef<ReportShortVideoScoreRsp>,
) : Function0<Unit> {
    override fun invoke() = success(rsr.element)
}
