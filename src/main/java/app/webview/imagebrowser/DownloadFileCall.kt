/*
 * An AspectJ around-closure that reads the state array it was built with. It calls downloadToFile
 * on the companion held in slot 0 and returns the copied File as its result.
 */
package app.webview.imagebrowser

import androidx.fragment.app.FragmentActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import java.io.File

class DownloadFileCall(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        getState().run {
            return (get(0) as WebImageBrowser.Companion).downloadToFile(get(1) as FragmentActivity, get(2) as String, get(3) as File, get(4) as JoinPoint)
        }
    }
}
