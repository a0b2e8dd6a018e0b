/*
 * Calls the stored callback with the parse-failure detail placeholder when run, if one is set.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class DetailsRunnable8(val callBack: ((NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit)?, val baseRsp: NewsApiImpl.BaseParam<NewsApiImpl.Row>?) : Runnable {
        override fun run() {
            callBack?.invoke(baseRsp)
        }
    }
