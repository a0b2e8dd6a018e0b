/*
 * Default JSON encoder that returns the value's toString(), which is "null" for a null value.
 */
package app.coroutine

internal object ToStringFunction : (Any?) -> String {
    override fun invoke(data: Any?): String = data.toString()
}
