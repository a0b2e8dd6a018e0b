/*
 * Default JSON decoder that ignores both the text and the target type and always returns null.
 */
package app.coroutine

import java.lang.reflect.Type

internal object FallbackFromJsonFunction : (String?, Type) -> Any? {
    override fun invoke(json: String?, type: Type): Any? = nullFromJson(json, type)

    private fun nullFromJson(json: String?, type: Type): Any? = null
}
