/*
 * AspectJ around-closure that asks the Context in state slot 0 whether notifications are enabled,
 * boxing the Boolean through Conversions.booleanObject because run must return Any?.
 */
package app.coroutine

import android.content.Context
import com.zx.common.utils.isNotificationEnabled
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

/**
 * 切面类-检查通知权限是否已打开便利方法
 */
class ContextNotificationQueryTask(key: Array<out Any?>?) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        return Conversions.booleanObject((state[0] as Context).isNotificationEnabled())
    }
}
