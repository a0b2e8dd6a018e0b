/*
 * An AspectJ around-closure that calls showImageViewer with the companion, the context, the
 * clicked URL, the URL list and the join point, read from its construction state in that order.
 */
package app.webview.imagebrowser

import android.content.Context
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class OpenBrowserCall(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        getState().run {
            (get(0) as WebImageBrowser.Companion).showImageViewer(get(1) as Context, get(2) as String, get(3) as ArrayList<String>, get(4) as JoinPoint)
        }
        return null
    }
}
