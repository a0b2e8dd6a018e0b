/*
 * Handles a walk-task reward claim result: a positive golds count is posted as an Int on
 * LiveEventBus under EventNames.gotWalkGolds, while a null, zero or negative count shows a failure
 * toast.
 */
package app.news.items

import app.coroutine.ToastManager
import app.events.EventNames
import com.zx.common.utils.ExtensionsUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import news.iface.models.SetWalkTaskResult

//任务奖励领取回调
object ClaimRewardCallback : (SetWalkTaskResult) -> Unit {
    override fun invoke(p1: SetWalkTaskResult) {
        when {
            ExtensionsUtils.isNotNull(p1.golds) && p1.golds!! > 0 -> {
                p1.golds?.run {
                    LiveEventBus.get(EventNames.gotWalkGolds, Int::class.javaObjectType).post(this)
                }
            }
            else -> ToastManager.showToast("奖励领取失败")
        }
    }
}
