/*
 * Logs how long methods take, in debuggable builds only, for methods annotated with TimeLog or
 * declared in a TimeLog-annotated class. Each advice checks isDebuggable first. It skips timing
 * for calls off the main thread unless showIO is set, then times proceed() in wall-clock
 * milliseconds. A call is logged at error level when its elapsed time reaches min. The tag is the
 * annotation's tag, or the target's class name when that tag is empty.
 */
package com.zx.common.aspect

import android.os.Looper
import android.util.Log
import com.zx.common.aspect.annotations.TimeLog
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import org.aspectj.lang.ProceedingJoinPoint as c
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class TimeLogAspect {

    /**
     * Matches executions of annotated methods and binds their annotation to the log parameter of
     * the two-argument logTime advice.
     */
    @Pointcut("execution(@com.zx.common.aspect.annotations.TimeLog * *(..)) && @annotation(log)")
    fun logTime(log: TimeLog) {
    }

    /**
     * Methods carrying their own TimeLog are excluded here, so the method-level advice times them
     * once, using their own settings.
     */
    @Pointcut("execution(!synthetic * *(..)) && execution(!@com.zx.common.aspect.annotations.TimeLog * *(..)) && withinAnnotatedClass()")
    fun methodInsideAnnotatedType() {
    }

    @Pointcut("within(@com.zx.common.aspect.annotations.TimeLog *)")
    fun withinAnnotatedClass() {
    }

    // Times the methods of a @TimeLog class using the class-level annotation settings
    @Around("methodInsideAnnotatedType()")
    fun log(point: c): Any? {
        if (ActivityStackManager.isDebuggable) {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            val log = try {
                point.target.javaClass.getAnnotation(TimeLog::class.java)
            } catch (throwable: Throwable) {
                // Static methods have no target, so the annotation lookup fails and the call runs
                // untimed.
                return point.proceed()
            }
            return try {
                if (!log.showIO && !isMainThread) {
                    return point.proceed()
                }
                val startTime = System.currentTimeMillis()
                val result = point.proceed()
                var tag: String? =
                    log.tag.ifEmpty {
                        try {
                            point.target.javaClass.name
                        } catch (throwable: Throwable) {
                            Mock.mock(throwable)
                            null
                        }
                    }
                // The tag lookup runs before endTime, so its cost is included in the measured
                // time.
                val endTime = System.currentTimeMillis()
                val takeTime = endTime - startTime
                // With min = 100, a 120 ms call is logged and an 80 ms call is not.
                if (takeTime >= log.min) {
                    Log.e(
                        tag,
                        String.format(
                            "方法<${point.signature}>[${if (isMainThread) "主线程" else "子线程"}] ==============>耗时：${takeTime}ms"
                        )
                    )
                }
                result
            } catch (throwable: Throwable) {
                // Failures from the method itself are printed and rethrown, so callers still see
                // the original exception.
                throwable.printStackTrace()
                throw throwable
            }
        } else {
            return point.proceed()
        }
    }


    @Around("logTime(log)")
    fun logTime(point: c, log: TimeLog): Any? {
        if (!ActivityStackManager.isDebuggable) {
            return point.proceed()
        }
        return try {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (!log.showIO && !isMainThread) {
                return point.proceed()
            }
            val startTime = System.currentTimeMillis()
            val result = point.proceed()
            var tag =
                log.tag.ifEmpty { point.target?.javaClass?.name ?: point.signature.declaringTypeName }
            val endTime = System.currentTimeMillis()
            val takeTime = endTime - startTime
            if (takeTime >= log.min) {
                Log.e(
                    tag,
                    String.format(
                        "方法<${point.signature}>[${if (isMainThread) "主线程" else "子线程"}] ==============>耗时：${takeTime}ms"
                    )
                )
            }
            result
        } catch (e: Throwable) {
            Mock.mock(e)
            throw e
        }
    }
}
