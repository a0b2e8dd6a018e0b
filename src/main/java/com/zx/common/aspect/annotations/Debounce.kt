package com.zx.common.aspect.annotations

/**
 * Calls closer than [value] ms to the previous one are dropped by DebounceAspect.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Debounce(val value: Long)
