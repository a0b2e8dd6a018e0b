/*
 * Reports an event after each method marked with MobclickEvent finishes, whether it returns or
 * throws, by passing the annotation's value to Mock.mock.
 */
package com.zx.common.aspect

import com.zx.common.aspect.annotations.MobclickEvent
import com.zx.common.utils.Mock

import org.aspectj.lang.JoinPoint as a_2
import org.aspectj.lang.NoAspectBoundException as b

import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class MockEventAspect {
    companion object {
        @JvmStatic
        fun aspectOf(): MockEventAspect {
            return perSingletonInstance ?: throw b(
                "com.zx.common.aspect.MockEventAspect",
                initFailureCause
            )
        }

        @JvmStatic
        fun hasAspect(): Boolean {
            return perSingletonInstance != null
        }

        private var perSingletonInstance: MockEventAspect? = null
        private var initFailureCause: Throwable? = null

        @JvmStatic
        fun postClinit() {
            perSingletonInstance = MockEventAspect()
        }

        /**
         * If building the singleton throws, the cause is stored and later given to the exception
         * aspectOf throws, and hasAspect reports false.
         */
        init {
            try {
                postClinit()
            } catch (throwable: Throwable) {
                initFailureCause = throwable
            }
        }
    }

    @Pointcut("execution(@com.zx.common.aspect.annotations.MobclickEvent * *(..)) && @annotation(event)")
    fun pointEvent(event: MobclickEvent) {

    }

    @After("pointEvent(event)")
    fun pushEvent(point: a_2, event: MobclickEvent) {
        // runCatching discards any failure of Mock.mock, so reporting never changes the advised
        // method's result or exception.
        runCatching {
            Mock.mock(event.value)
        }
    }
}
