/*
 * Handles a response by reporting the stored id to success when the call succeeded.
 */
package com.zx.zhuanqian.data

import app.model.SubmitWithdrawRecodeRsp

class SubmitWithdrawApplyResponse(private val success : (SubmitWithdrawRecodeRsp) -> Unit, private val id : Long) : (DataApiImplCty.BaseParam<Any?>?) -> Unit {
    override fun invoke(param: DataApiImplCty.BaseParam<Any?>?) {
        param?.let {
            // A null param or any code other than 200 returns without calling success.
            if (it.code != 200) return
            success(SubmitWithdrawRecodeRsp(id, null))
        }
    }

}
