/*
 * Calls the held detail callback with its held result when run, if a callback is set.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class Details2Runnable3(
    val callBack: ((NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit)?,
    val baseRsp: NewsApiImpl.BaseParam<NewsApiImpl.Row>?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
