package app.coroutine

import java.lang.reflect.Type

/**
 * Json序列化（全局可替换）
 */
var toJsonFunction: (Any?) -> String = ToStringFunction

/**
 * Json反序列化（全局可替换）
 */
var fromJsonFunction: (String?, Type) -> Any? = FallbackFromJsonFunction

/**
 * 泛型Json反序列化调用
 */
fun <T : Any> fromJson(json: String?, clazz: Class<T>): T? =
    fromJsonFunction(json, clazz) as? T

/**
 * 序列化失败时退回toString()
 */
fun Any?.toJsonSafe(): String = runCatching { toJsonFunction(this) }.getOrElse { toString() }
