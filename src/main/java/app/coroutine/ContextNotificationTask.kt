/*
 * AspectJ around-closure that calls openNotificationSettings on the Context held in state slot 0,
 * then returns null because there is no result.
 */
package app.coroutine

import android.content.Context
import com.zx.common.utils.openNotificationSettings
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-打开通知设置界面便利方法
 */
class ContextNotificationTask(key: Array<out Any?>?) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as Context).openNotificationSettings()
        return null
    }
}
