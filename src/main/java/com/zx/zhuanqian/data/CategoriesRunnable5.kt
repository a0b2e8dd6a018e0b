/*
 * Runs the stored category callback with the parsed success result, skipping a null callback.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class CategoriesRunnable5(val callBack: ((NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) -> Unit)?, val baseRsp: NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) : Runnable {
        override fun run() {
            callBack?.invoke(baseRsp)
        }
    }
