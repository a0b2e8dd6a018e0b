/*
 * Callable with no arguments that reports a SubmitWithdrawRecodeRsp holding the stored id and null
 * to success.
 */
package com.zx.zhuanqian.data

import app.model.SubmitWithdrawRecodeRsp

class SubmitWithdrawApplyDone(private val success : (SubmitWithdrawRecodeRsp) -> Unit, private val id : Long) : () -> Unit {
    override fun invoke() {
        success(SubmitWithdrawRecodeRsp(id, null))
    }
}
