/*
 * AspectJ around-closure whose run casts the first stored state value to NewsDetailActivity and
 * returns its createFragment result; any other first value throws ClassCastException.
 */
package app.news.detail

import com.zx.zhuanqian.module.category.news.list.detail.NewsDetailActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NewsDetailVAction(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val state = this.getState()
        return (state[0] as NewsDetailActivity).createFragment()
    }
}
