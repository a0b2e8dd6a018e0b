/*
 * Adapts a Kotlin function to an RxJava Consumer, so that a lambda can be passed to subscribe.
 */
package app.webview.imagebrowser

import io.reactivex.functions.Consumer

internal class ConsumerAdapter<T>(private val callback: (T) -> Unit): Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
