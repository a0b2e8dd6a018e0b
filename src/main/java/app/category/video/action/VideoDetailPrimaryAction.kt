/*
 * AspectJ around-closure whose run ignores its arguments and calls createActivityControl on the
 * VideoDetailActivity in state[0].
 */
package app.category.video.action

import com.zx.zhuanqian.module.category.video.list.detail.VideoDetailActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

@Suppress("ClassName")
class VideoDetailPrimaryAction(args: Array<Any?>) :
    AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? = (state[0] as VideoDetailActivity).createActivityControl()
}
