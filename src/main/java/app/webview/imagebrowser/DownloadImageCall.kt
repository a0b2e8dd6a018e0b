/*
 * An AspectJ around-closure for downloadImageAsync. Its state holds the companion, the activity,
 * the view, the boxed position, the URL and the join point, in that order. The position is unboxed
 * with Conversions.intValue, and null is returned because the call has no result.
 */
package app.webview.imagebrowser

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class DownloadImageCall(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        getState().run {
            (get(0) as WebImageBrowser.Companion).downloadImageAsync(get(1) as FragmentActivity, get(2) as ImageView, Conversions.intValue(get(3)), get(4) as String, get(5) as JoinPoint)
        }
        return null
    }
}
