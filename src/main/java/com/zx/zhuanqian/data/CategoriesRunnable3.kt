/*
 * Delivers the stored category result to its callback when run; a null callback is skipped.
 */
package com.zx.zhuanqian.data

//实现线程切换

internal class CategoriesRunnable3(val callBack: ((NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) -> Unit)?, val baseRsp: NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) : Runnable {
        override fun run() {
            callBack?.invoke(baseRsp)
        }
    }
