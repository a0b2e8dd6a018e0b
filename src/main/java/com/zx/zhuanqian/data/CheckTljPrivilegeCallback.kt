/*
 * Fills the caller-supplied TljPrivilege in place from the reply and hands it to success, so the
 * caller's own object is changed.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljPrivilegeItem
import news.iface.models.TljPrivilege

class CheckTljPrivilegeCallback(
    private val info: TljPrivilege,
    private val success: (GenericResult<TljPrivilege>) -> Unit
) : (BaseParam<TljPrivilegeItem>?) -> Unit {
    override fun invoke(p1: BaseParam<TljPrivilegeItem>?) {
        // errorMsg is overwritten on every reply, and becomes null when p1 is null.
        info.errorMsg = p1?.msg
        if (p1?.code == 200 && p1.data != null) {
            info.shopwithdraw_privilege = p1.data?.shopwithdraw_privilege
            info.shopwithdrawRules = p1.data?.shopwithdrawRules
            info.weixin = p1.data?.weixin
            info.title = p1.data?.title
        }
        // The first argument is true here whatever the reply code was.
        val result = GenericResult(true, info)
        success(result)
    }
}
