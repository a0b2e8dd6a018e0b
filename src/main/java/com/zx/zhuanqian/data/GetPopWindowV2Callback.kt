/*
 * Builds a PopupWindow from a code 200 response with data and hands it to success; other responses
 * are dropped.
 */
package com.zx.zhuanqian.data

import app.enums.PageSource
import app.enums.RenderType
import app.model.PopupWindowRsp as PopupWindow

class GetPopWindowV2Callback(val success:(p:PopupWindow)->Unit):((DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>?) -> Unit){
    override fun invoke(p: DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>?) {
        if (p != null && p.code == 200 && p.data != null) {
            // Type 0 means home page and any other type means personal center; pop_type 2 means
            // H5, and anything else means native.
            val pop = PopupWindow(Area = if (p.data!!.type == 0) { PageSource.HomePage } else { PageSource.PersonalCenter},
                Category = if (p.data!!.pop_type == 2) { RenderType.ProupH5 } else { RenderType.Native},
                ImageUrl = p.data!!.img_url, LinkUrl = p.data!!.link_url, PathUrl = p.data!!.func_key, Remark = "", Title = "")
            success.invoke(pop)
        }
    }
}
