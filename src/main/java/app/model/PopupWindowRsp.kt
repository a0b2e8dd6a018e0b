package app.model

import app.enums.PageSource
import app.enums.RenderType

/**
 *
 * <p>弹窗模型</p>
 */

data class PopupWindowRsp(

    val Area: PageSource,
    val Category: RenderType,
    val ImageUrl: String?,
    val LinkUrl: String?,
    val PathUrl:String?,
    val Remark: String?,
    val Title: String?

)
