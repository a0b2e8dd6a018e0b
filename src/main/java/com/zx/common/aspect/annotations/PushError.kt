package com.zx.common.aspect.annotations

/**
 * Marks a function whose exceptions PushErrorAspect reports through Mock, with [msg].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class PushError(val msg: String = "")
