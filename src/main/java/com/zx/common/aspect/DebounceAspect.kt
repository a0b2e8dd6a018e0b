/*
 * Holds one aspect instance, created when the companion initialises, that suppresses repeat runs
 * of methods marked with Debounce. The advice is synchronized and keeps the last call time per
 * method signature in an LRU cache. A call proceeds only when more than debounce.value
 * milliseconds have passed; otherwise null is returned. Exceptions are handed to Mock.mock and
 * also yield null.
 */
package com.zx.common.aspect

import androidx.collection.LruCache

import com.zx.common.aspect.annotations.Debounce
import com.zx.common.utils.Mock

import org.aspectj.lang.NoAspectBoundException as b
import org.aspectj.lang.ProceedingJoinPoint as c
import org.aspectj.lang.Signature as d_2

import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class DebounceAspect {
    companion object {
        @JvmStatic
        fun aspectOf(): DebounceAspect {
            return perSingletonInstance ?: throw b(
                "com.zx.common.aspect.DebounceAspect",
                initFailureCause
            )
        }

        @JvmStatic
        fun hasAspect(): Boolean {
            return perSingletonInstance != null
        }

        private var perSingletonInstance: DebounceAspect? = null
        private var initFailureCause: Throwable? = null

        @JvmStatic
        fun postClinit() {
            perSingletonInstance = DebounceAspect()
        }

        init {
            try {
                postClinit()
            } catch (throwable: Throwable) {
                initFailureCause = throwable
            }
        }
    }

    /**
     * Keys are signatures, so all instances share one timer per method; past 1024 signatures the
     * least recently used is evicted and its next call counts as a first call.
     */
    private val cache: LruCache<d_2, Long> by lazy { LruCache(1024) }

    @Pointcut("execution(@com.zx.common.aspect.annotations.Debounce * *(..))&& @annotation(debounce)")
    fun debounce(debounce: Debounce) {
    }

    // When the call is suppressed, null is returned.
    @Around("debounce(debounce)")
    @Synchronized
    fun debounce(point: c, debounce: Debounce): Any? = runCatching {
        var result: Any? = null
        val last = cache.get(point.signature)
        // On a first call the time is stored before point.proceed() runs.
        if (last == null) {
            cache.put(point.signature, System.currentTimeMillis())
            return point.proceed()
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Every call refreshes the stored time, even a suppressed one: with value 500 and the last
        // call at 1000, a call at 1300 is dropped and stores 1300, so a call at 1700 is dropped
        // too.
        if (currentTimeMillis - last > debounce.value) {
            result = point.proceed()
            cache.put(point.signature, System.currentTimeMillis())
            if (result == null) {
                cache.put(point.signature, System.currentTimeMillis())
            }
        } else {
            cache.put(point.signature, System.currentTimeMillis())
        }
        result
    }.onFailure {
        Mock.mock(it)
    }.getOrNull()
}
