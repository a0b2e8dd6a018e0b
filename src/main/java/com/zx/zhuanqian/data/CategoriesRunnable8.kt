/*
 * Passes the stored fallback category result to its callback when run, if one is set.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class CategoriesRunnable8(val callBack: ((NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) -> Unit)?, val baseRsp: NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) : Runnable {
        override fun run() {
            callBack?.invoke(baseRsp)
        }
    }
