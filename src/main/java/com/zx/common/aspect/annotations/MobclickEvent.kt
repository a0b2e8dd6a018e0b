package com.zx.common.aspect.annotations

/**
 * Each call sends the event [value] through MockEventAspect.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MobclickEvent(val value: String)
