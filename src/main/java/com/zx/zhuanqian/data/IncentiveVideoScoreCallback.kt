/*
 * Invoking hands the success callback whatever score the shared reference holds at the moment of
 * the call.
 */
package com.zx.zhuanqian.data

import app.model.IncentiveVideoScore
import kotlin.jvm.internal.Ref

class IncentiveVideoScoreCallback(
    private val success: (IncentiveVideoScore) -> Unit,
    private val rsr: Ref.ObjectRef<IncentiveVideoScore>,
) : Function0<Unit> {
    override fun invoke() = success(rsr.element)
}
