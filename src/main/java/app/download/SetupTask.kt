/*
 * Serves as an AspectJ around-closure that unpacks a DialogManager and JoinPoint from its state
 * array and forwards them to DialogManager.setup.
 */
package app.download

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class SetupTask(state: Array<out Any?>) : AroundClosure(state) {
    override fun run(args: Array<out Any?>): Any? {
        val `this` = state[0] as DialogManager;
        val joinPoint = state[1] as JoinPoint;
        DialogManager.setup(`this`, joinPoint);
        return null;
    }
}
