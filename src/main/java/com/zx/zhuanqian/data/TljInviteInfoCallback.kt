/*
 * Copies an invite response into the caller-owned TljInviteInfo and image list, then passes that
 * same info object to success. Both Ref holders are changed in place, so the caller reads the
 * images from its own list after success runs.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljInviteItem
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import news.iface.models.TljInviteInfo

class TljInviteInfoCallback(
    private val info: Ref.ObjectRef<TljInviteInfo>,
    private val list: Ref.ObjectRef<ArrayList<String>>,
    private val success: (result: GenericResult<TljInviteInfo>) -> Unit
) :
    (BaseParam<TljInviteItem>?) -> Unit {
    override fun invoke(result: BaseParam<TljInviteItem>?) {
        info.element.apply {
            errorMsg = result?.msg
        }
        // The invite code, share URL and images are copied only for a code 200 response with data;
        // otherwise only errorMsg changes, and success still gets true.
        if (result != null && result.code == 200 && result.data != null) {
            val item = result.data
            info.element.apply {
                invite_code = item?.invite_code
                share_url = item?.share_url
            }
            result.data?.img_list?.forEach {
                list.element.add(it)
            }
        }
        val res = GenericResult<TljInviteInfo>(true, info.element)
        success(res)
    }
}
