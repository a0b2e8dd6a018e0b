/*
 * Forwards each debug log call straight to Timber. json and xml are logged as plain debug text,
 * and a null input to either is printed as the word null.
 */
package app.logging

/**
 * The shared code's debug log (com.zx.common.utils.Log), printed through Timber.
 */
object AppLogger {
    @JvmStatic
    fun json(json: String?) = Timber.d(json ?: "null")

    @JvmStatic
    fun xml(xml: String?) = Timber.d(xml ?: "null")

    @JvmStatic
    fun wtf(message: String?) = Timber.wtf(message)

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun e(t: Throwable?, message: String) = Timber.e(t, message)

    @JvmStatic
    fun v(message: String) = Timber.v(message)

    @JvmStatic
    fun w(message: String) = Timber.w(message)
}
