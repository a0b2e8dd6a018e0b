/*
 * Builds a Taobao auth result from the reply and always calls success once, flagged true only for
 * code 200 with data.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljCheckAuthItem
import news.iface.models.TljTaobaoAuth

class CheckTaobaoAuthCallback(
    private val success: (GenericResult<TljTaobaoAuth>) -> Unit
) : (BaseParam<TljCheckAuthItem>?) -> Unit {
    override fun invoke(p1: BaseParam<TljCheckAuthItem>?) {
        // The fallback keeps msg even when p1 is null, so errorMsg is then null.
        var data = TljTaobaoAuth(errorMsg = p1?.msg)
        // This failure result is what success gets unless the check below replaces it.
        var result = GenericResult(false, data)
        if (p1?.code == 200 && p1.data != null) {
            // The object is rebuilt so that status, auth_url, appkey and pid sit alongside msg.
            data = TljTaobaoAuth(
                errorMsg = p1.msg,
                status = p1.data?.status,
                auth_url = p1.data?.auth_url,
                appkey = p1.data?.appkey,
                pid = p1.data?.pid
            )
            result = GenericResult(true, data)
        }
        success(result)
    }
}
