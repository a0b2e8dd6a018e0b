/*
 * Calls DebounceAspect's advice directly with hand-built AspectJ objects in place of a woven call.
 * proxy makes a JDK dynamic proxy for an interface whose calls are answered by method name; the
 * fake join point returns the fake signature, counts proceed calls in proceeded and returns
 * "done". The test then sleeps real time to check which calls within the 2000 ms window reach
 * proceed.
 */
package com.zx.common.aspect

import com.zx.common.aspect.annotations.Debounce
import java.lang.reflect.Proxy
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.Signature
import org.junit.Assert.assertEquals
import org.junit.Test

class DebounceAspectTest {
    /**
     * Counts the join point's proceed calls; the assertions read it.
     */
    private var proceeded = 0

    /**
     * hashCode and equals are answered by identity so the proxy behaves as a distinct object;
     * every other method returns answer's value, null where answer has no case.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
            when (m.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args!![0]
                else -> answer(m.name)
            }
        })

    /**
     * Every signature method returns the same string, so the aspect sees the same method on each
     * call.
     */
    private val signature = proxy(Signature::class.java) { "click()" }
    private val point = proxy(ProceedingJoinPoint::class.java) { name ->
        when (name) {
            "getSignature" -> signature
            "proceed" -> { proceeded++; "done" }
            else -> null
        }
    }

    @Test
    fun callsInsideTheWindowAreDroppedAndEachDropRestartsIt() {
        val aspect = DebounceAspect.aspectOf()
        val debounce = Debounce(2000L)

        // The first call proceeds and returns "done"; the immediate second call is dropped.
        assertEquals("done", aspect.debounce(point, debounce))
        aspect.debounce(point, debounce)
        assertEquals(1, proceeded)

        Thread.sleep(1200)
        aspect.debounce(point, debounce) // dropped, and the window starts again from here
        Thread.sleep(1200)
        aspect.debounce(point, debounce)
        assertEquals(1, proceeded)

        // Calls came at 0, 0, 1.2 and 2.4 s, each under 2 s after the one before, so only the
        // first proceeded; at 4.5 s the gap is 2.1 s and the call goes through.
        Thread.sleep(2100)
        assertEquals("done", aspect.debounce(point, debounce))
        assertEquals(2, proceeded)
    }
}
