/*
 * AspectJ around-closure that applies observeIO to the Flowable in state slot 0 and returns the
 * resulting stream to the woven caller.
 */
package app.coroutine

import com.zx.common.utils.observeIO
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-RxObservable指定IO，执行worker
 */
class RxObservableObserveOnIoTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        return (state[0] as io.reactivex.Flowable<Any?>).observeIO()
    }
}
