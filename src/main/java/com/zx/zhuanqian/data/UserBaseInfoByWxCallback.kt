/*
 * Handles a WeChat login response: on success it stores the base info built by DataApiImpl and
 * reports true, and on failure it reports false. Either way it shows a toast.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData
import app.download.ToastUtils

class UserBaseInfoByWxCallback(
    private val callback: (result: Boolean) -> Unit
) : (BaseParam<LoginData>?) -> Unit {
    override fun invoke(result: BaseParam<LoginData>?) {
        if (result != null && result.code == 200 && result.data != null) {
            // 用户基础信息
            val item = result.data!!
            DataApi.userBaseInfo = DataApiImpl.genCtyUserBaseInfoRsp(item)
            callback(true)
            ToastUtils.showToast("登录成功")
        } else {
            callback(false)
            // On failure the toast shows the server message, which is null when the result is
            // null.
            ToastUtils.showToast(result?.msg)
        }
    }
}
