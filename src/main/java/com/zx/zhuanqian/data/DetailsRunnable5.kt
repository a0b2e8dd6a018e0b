/*
 * Passes the parsed detail result to its callback when run, skipping a null callback.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class DetailsRunnable5(val callBack: ((NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit)?, val baseRsp: NewsApiImpl.BaseParam<NewsApiImpl.Row>?) : Runnable {
        override fun run() {
            callBack?.invoke(baseRsp)
        }
    }
