/*
 * Runs methods marked with IgnoreException through around advice that catches any Throwable,
 * prints its stack trace and returns null instead, while a normal result passes through unchanged.
 */
package com.zx.common.aspect

import org.aspectj.lang.NoAspectBoundException as b
import org.aspectj.lang.ProceedingJoinPoint as c

import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class IgnoreAspect {
    companion object {
        @JvmStatic
        fun aspectOf(): IgnoreAspect {
            return perSingletonInstance ?: throw b(
                "com.zx.common.aspect.IgnoreAspect",
                initFailureCause
            )
        }

        @JvmStatic
        fun hasAspect(): Boolean {
            return perSingletonInstance != null
        }

        private var perSingletonInstance: IgnoreAspect? = null
        private var initFailureCause: Throwable? = null

        @JvmStatic
        fun postClinit() {
            perSingletonInstance = IgnoreAspect()
        }

        /**
         * The singleton is built when the companion initialises; if construction throws, the cause
         * is kept, hasAspect reports false and aspectOf throws with that cause attached.
         */
        init {
            try {
                postClinit()
            } catch (throwable: Throwable) {
                initFailureCause = throwable
            }
        }
    }

    @Pointcut("execution(@com.zx.common.aspect.annotations.IgnoreException * *(..))")
    fun ignoreError() {
    }

    @Around("ignoreError()")
    fun ignore(point: c) = runCatching {
        point.proceed()
    }.onFailure { it.printStackTrace() }.getOrNull()
}
