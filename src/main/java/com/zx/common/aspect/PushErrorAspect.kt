/*
 * Wraps methods marked with PushError in around advice: a normal result is returned unchanged,
 * while a failure is replaced by null after a new Throwable is built from it, printed and passed
 * to Mock.mock.
 */
package com.zx.common.aspect

import com.zx.common.aspect.annotations.PushError
import com.zx.common.utils.Mock

import org.aspectj.lang.NoAspectBoundException as b
import org.aspectj.lang.ProceedingJoinPoint as c

import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class PushErrorAspect {
    companion object {
        private var perSingletonInstance: PushErrorAspect? = null
        private var initFailureCause: Throwable? = null

        @JvmStatic
        fun aspectOf(): PushErrorAspect {
            return perSingletonInstance ?: throw b(
                "com.zx.common.aspect.PushErrorAspect",
                initFailureCause
            )
        }

        @JvmStatic
        fun hasAspect(): Boolean {
            return perSingletonInstance != null
        }

        @JvmStatic
        fun postClinit() {
            perSingletonInstance = PushErrorAspect()
        }

        init {
            try {
                postClinit()
            } catch (throwable: Throwable) {
                initFailureCause = throwable
            }
        }
    }

    @Pointcut("execution(@com.zx.common.aspect.annotations.PushError * *(..))&& @annotation(error)")
    fun pointError(error: PushError) {
    }

    @Around("pointError(error)")
    fun pushError(point: c, error: PushError) = runCatching {
        point.proceed()
    }.onSuccess { return@onSuccess }.onFailure { origin ->
        val e = Throwable(error.msg + "==============" + origin.message, origin)
            .apply { stackTrace = origin.stackTrace }
        // The new Throwable's message joins error.msg and the original message with a run of
        // equals signs, its cause is the original, and its stack trace is copied from it so the
        // printed trace shows where the method failed.
        e.printStackTrace()
        Mock.mock(e)
    }.getOrNull()
}
