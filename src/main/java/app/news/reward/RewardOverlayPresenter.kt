/*
 * Builds the reward player that matches the runtime type of data and hands it one Timer, created
 * here from activity, callback and id. The presenter also exposes that Timer for listeners and
 * position. start() runs the player and reports onPlayStart once, until release() resets the flag.
 * Construction also registers, once per activity, a broadcast handler that opens the incentive
 * video screen on a float click.
 */
package app.news.reward

import androidx.fragment.app.FragmentActivity
import app.events.EventNames
import app.news.reward.OverlayController.OverlayListener
import app.news.reward.PopupView.PopupListener
import com.wj.ktutils.AnkoInternals
import com.zx.common.utils.registerLocalBroadcast
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.window.reward.Timer
import news.iface.models.NewsDetails
import news.iface.models.VideoRow
import java.util.Collections
import java.util.WeakHashMap

class RewardOverlayPresenter(
    val activity: FragmentActivity,
    val data: Any,
    val callback: PopupListener,
    private val floatWindow: FloatTimerManager,
    val id: String
) :
    OverlayListener {


    private val timer: OverlayController = Timer(activity, callback, id)

    init {

        // One handler per activity is registered for the float-click event, which opens
        // IncentiveVideoActivity.
        val host = activity
        // add returns false for an activity already in the set, so later presenters on that
        // activity do not register a second handler.
        if (registeredHosts.add(host)) {
            host.registerLocalBroadcast(EventNames.onRewardFloatClick) {
                AnkoInternals.internalStartActivity(host, IncentiveVideoActivity::class.java, emptyArray())
            }
        }
    }

    /**
     * Declared after timer, so timer is ready when it is passed in; data of any other type leaves
     * no player.
     */
    private val player: PlayerControl? = when (data) {
        is NewsDetails -> {
            NewsRewardControl(
                activity,
                data,
                callback,
                floatWindow,
                timer
            )
        }
        is VideoRow -> {
            VideoRewardControl(
                activity,
                data,
                callback,
                floatWindow,
                timer
            )
        }
        is TimeValue -> {
            ShortVideoRewardControl(
                activity,
                data,
                callback,
                floatWindow,
                timer
            )
        }
        else -> null
    }

    var started = false
        private set

    /**
     * With no player, start() still marks started and reports onPlayStart.
     */
    fun start() {
        if (started) return
        started = true
        player?.start()
        callback.onPlayStart(id)
    }


    /**
     * Clears the flag so start() can run again.
     */
    fun release() {
        started = false
        player?.destroy()
    }

    override fun onStart(value: Float, min: Float, max: Float, id: String) {

    }

    override fun onProgress(value: Float, min: Float, max: Float, id: String) {

    }

    override fun onCancel(value: Float, max: Float, id: String) {

    }

    override fun onFinish(value: Float, max: Float, id: String) {

    }

    val position
        get() = timer.position

    fun addListener(listener: OverlayListener) {
        timer.addListener(listener)
    }

    fun removeListener(listener: OverlayListener) {
        timer.removeListener(listener)
    }

    companion object {
        /**
         * Weak keys let a finished activity be collected without explicit removal.
         */
        private val registeredHosts: MutableSet<FragmentActivity> =
            Collections.newSetFromMap(WeakHashMap<FragmentActivity, Boolean>())
    }
}
