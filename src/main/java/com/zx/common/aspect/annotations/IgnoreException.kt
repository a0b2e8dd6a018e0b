package com.zx.common.aspect.annotations

/**
 * Marks a function whose exceptions IgnoreAspect catches and drops.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class IgnoreException
