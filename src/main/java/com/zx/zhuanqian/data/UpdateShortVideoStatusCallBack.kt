/*
 * Accepts a response wrapper whose data is typed as String and does nothing with it.
 */
package com.zx.zhuanqian.data

object UpdateShortVideoStatusCallBack : (DataApiImplCty.BaseParam<String>) -> Unit {
    override fun invoke(baseParam: DataApiImplCty.BaseParam<String>) {}
}
