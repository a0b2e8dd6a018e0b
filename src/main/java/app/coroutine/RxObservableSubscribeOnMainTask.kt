/*
 * AspectJ around-closure that applies subscribeMain to the Flowable in state slot 0 and returns
 * the resulting stream to the woven caller.
 */
package app.coroutine

import com.zx.common.utils.subscribeMain
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-RxObservable发射消息在Main中执行
 */
class RxObservableSubscribeOnMainTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        return (state[0] as io.reactivex.Flowable<Any?>).subscribeMain()
    }
}
