package app.core.event

/**
 * Receives the value of one lifecycle event.
 */
fun interface EventCallback<T> {
    fun onEvent(value: T)
}
