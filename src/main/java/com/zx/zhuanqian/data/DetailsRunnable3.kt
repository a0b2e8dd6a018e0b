/*
 * Runs the held callback with the unsuccessful-status detail placeholder, if a callback is set.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class DetailsRunnable3(val callBack: ((NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit)?, val baseRsp: NewsApiImpl.BaseParam<NewsApiImpl.Row>?) : Runnable {
        override fun run() {
            callBack?.invoke(baseRsp)
        }
    }
