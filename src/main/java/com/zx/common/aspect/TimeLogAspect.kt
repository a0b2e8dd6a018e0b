package com.zx.common.aspect

import android.os.Looper
import android.util.Log
import com.zx.common.aspect.annotations.TimeLog
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import k.a.a.c
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class TimeLogAspect {

    @Pointcut("execution(@com.zx.common.aspect.annotations.TimeLog * *(..)) && @annotation(log)")
    fun logTime(log: TimeLog) {
    }

    @Pointcut("execution(!synthetic * *(..)) && execution(!@com.zx.common.aspect.annotations.TimeLog * *(..)) && withinAnnotatedClass()")
    fun methodInsideAnnotatedType() {
    }

    @Pointcut("within(@com.zx.common.aspect.annotations.TimeLog *)")
    fun withinAnnotatedClass() {
    }

    // Times the methods of a @TimeLog class using the class-level annotation settings
    @Around("methodInsideAnnotatedType()")
    fun log(point: c): Any? {
        // Timing and logging happen only in debuggable builds.
        if (ActivityStackManager.instance.isDebuggable()) {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            val log = try {
                point.c().javaClass.getAnnotation(TimeLog::class.java)
            } catch (throwable: Throwable) {
                // If the class-level annotation cannot be read, nothing is timed or logged.
                return point.d()
            }
            return try {
                // Calls off the main thread are only timed when showIO is set.
                if (!log.showIO && !isMainThread) {
                    return point.d()
                }
                val startTime = System.currentTimeMillis()
                val result = point.d()
                var tag: String? =
                    log.tag.ifEmpty {
                        try {
                            point.c().javaClass.name
                        } catch (throwable: Throwable) {
                            Mock.mock(throwable)
                            null
                        }
                    }
                // The end time is taken after tag resolution, so the tag lookup counts toward the
                // measured time.
                val endTime = System.currentTimeMillis()
                val takeTime = endTime - startTime
                // With min = 16, a 20ms call is logged and a 10ms call is not.
                if (takeTime >= log.min) {
                    Log.e(
                        tag,
                        String.format(
                            "方法<${point.a()}>[${if (isMainThread) "主线程" else "子线程"}] ==============>耗时：${takeTime}ms"
                        )
                    )
                }
                result
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
        } else {
            return point.d()
        }
    }


    @Around("logTime(log)")
    fun logTime(point: c, log: TimeLog): Any? {
        if (!ActivityStackManager.instance.isDebuggable()) {
            return point.d()
        }
        return try {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (!log.showIO && !isMainThread) {
                return point.d()
            }
            val startTime = System.currentTimeMillis()
            val result = point.d()
            var tag =
                log.tag.ifEmpty { point.c().javaClass.name }
            val endTime = System.currentTimeMillis()
            val takeTime = endTime - startTime
            if (takeTime >= log.min) {
                Log.e(
                    tag,
                    String.format(
                        "方法<${point.a()}>[${if (isMainThread) "主线程" else "子线程"}] ==============>耗时：${takeTime}ms"
                    )
                )
            }
            result
        } catch (e: Throwable) {
            Mock.mock(e)
            null
        }
    }
}
