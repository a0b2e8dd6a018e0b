package com.zx.common.aspect.annotations

/**
 * TimeLogAspect logs the time a call (or every call of the class) takes, from [min] ms up; calls
 * off the main thread only with [showIO].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class TimeLog(val tag: String = "", val showIO: Boolean = false, val min: Long = 0)
