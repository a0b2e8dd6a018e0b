/*
 * Around-closure that calls onStateNormal on the VideoPlayer held in state[0], then returns null.
 */
package app.ad.banner

import com.zx.zhuanqian.ui.weight.VideoPlayer
import org.aspectj.runtime.internal.AroundClosure

class VideoPlayerUpdateTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		(state[0] as VideoPlayer).onStateNormal()
		return null
	}
}
