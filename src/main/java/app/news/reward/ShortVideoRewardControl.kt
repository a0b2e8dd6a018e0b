/*
 * Ties short-video playback to a timed coin reward shown through a floating timer view and a top
 * image overlay. start binds the floating view once, then registers timer and playing-index
 * listeners once, fetching the first score settings before the timer runs. onProgress pauses the
 * timer at progress steps, and onFinish reports the pending score, then plays a coin animation,
 * shows a login or no-reward image, or disables rewards. applyScore turns each server reply into
 * the next reported score and the timer scale. The destroyed flag makes late callbacks and UI
 * calls no-ops after destroy.
 */
package app.news.reward

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.createCallbackNoParams
import com.zx.common.utils.attacher.FrameLayoutAttacher
import com.zx.common.utils.dp2px
import com.zx.common.utils.getStatusBarHeight
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.activity.LoginActivity
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.widget.ShineTextView
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import app.player.VideoViewManager
import app.ads.GlideManager
import app.ads.NoCheatManager
import app.coroutine.PreferenceDelegate
import app.coroutine.weakRef
import app.dialog.ClickRewardDialog
import app.download.AppPrefs
import app.download.ToastUtils
import app.events.EventNames
import app.dorvobex.LinkerAnimator
import app.model.ReportShortVideoScoreRsp
import java.util.Locale

class ShortVideoRewardControl(
    val activity: FragmentActivity,
    private var data: TimeValue,
    callback: PopupView.PopupListener,
    // 悬浮窗
    private val floatWindow: FloatTimerManager,
    // 计时器
    private val timer: OverlayController
) : PlayerControl, OverlayController.OverlayListener {

    /**
     * Used only to check that the activity is still alive before launching the incentive screen.
     */
    private val activityRef = weakRef(activity)

    // 是否已初始化浮窗
    private var tipsBound: Boolean = false
    // 是否已经销毁
    private var destroyed: Boolean = false
    // 上报进度
    private var reportedScore: Int = 0
    // 开始进度
    private var startProgress: Float = 0f
    // 当前进度
    private var currentProgress: Float = 0f

    // 当前播放的视频下标
    private var toastCount: Int = 0

    // 已观看到的最大视频下标
    private var rewardCount: Int = 0

    private var observing: Boolean = false

    private var canReward: Boolean = true

    /**
     * Timer scale before any server reply; progressStep starts at three quarters of it, so 16
     * gives 12.
     */
    private var totalDelay: Float = 16f
    private var progressStep: Float = 12f

    /**
     * Persisted counter starting at 1; onFinish raises it after each reward toast, so at most
     * three toasts appear.
     */
    private var times: Int by PreferenceDelegate({ AppPrefs.popRewardTimesKey }, Int::class.javaObjectType, 1)
    // 顶部图片提示
    private val attacherLazy: FrameLayoutAttacher? by lazy {
        // The overlay image sits top-centred, full width, pushed below the status bar of whatever
        // activity is on top when first built.
        FrameLayoutAttacher.create(activity).apply {
            attach(AppCompatImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                GlideManager.with(activity).load(R.mipmap.news_read).apply(RequestOptions.centerInsideTransform()).into(this)
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    topMargin = ActivityStackManager.getTopActivity().getStatusBarHeight() + 0f.dp2px()
                }
            })
        }
    }

    override fun onCancel(i: Float, duration: Float, feedExposeId: String) {
    }

    override fun start() {
        // Clearing destroyed lets a restarted control run again; tipsBound and observing keep
        // binding and registration to one time each.
        destroyed = false
        if (!tipsBound) {
            bindRewardView()
            tipsBound = true
        }
        if (!observing) {
            initReward {
                startTimer()
            }
        } else {
            startTimer()
        }

    }


    /*
     处理打开宝箱入口事件
     */
    private fun bindRewardView() {
        if (destroyed) {
            return
        }
        // The floating view is keyed by the string form of data.value; if none exists, only hide
        // and relocate run.
        floatWindow.findView(data.value.toString())?.apply {
            // 登录且次数用完时显示提示
            if (times <= 0 && DataApi.userId != 0L) {
                findViewById<View>(R.id.timer_tips).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.timer_tips).visibility = View.GONE
            }
            // 移到边缘
            floatWindow.snapToEdge(data.value.toString())
            // 设置点击打开激励视频事件
            setOnClickListener {
                openIncentiveActivity()
            }
        }
        // 隐藏浮窗
        floatWindow.hide(data.value.toString())
        // 重新定位
        floatWindow.relocate(data.value.toString())
    }


    // 点击打开激励视频
    private fun openIncentiveActivity() {
        activityRef.get() ?: return
        ActivityStackManager.startActivityWithExtras(IncentiveVideoActivity::class.java)
    }


    // 金币特效
    private fun showCoinAnimation(amount: Int, callback: () -> Unit) {
        if (destroyed) {
            return
        }
        // Expects the floating view for this key to exist, since both lookups use a non-null
        // assertion.
        val view = floatWindow.findView(data.value.toString())!!.findViewById<ShineTextView>(R.id.gold_coins)

        view.text = String.format(Locale.getDefault(), "+%s", amount)
        // The completion callback is skipped once destroyed, so no timer restarts after destroy.
        LinkerAnimator.playAndNotify(view, floatWindow.findView(data.value.toString())!!.findViewById<View>(R.id.reward_logo)) {
            if (destroyed) {
                return@playAndNotify
            }
            callback()
        }
    }


    // 显示登录
    private fun showLoginPrompt() {
        if (destroyed) {
            return
        }

        showImageAction(R.mipmap.video_login, { view ->
            ARouter.getInstance().build("/ui/activity/login").withInt("callerType",LoginActivity.TYPE_DEFAULT).navigation()
            EventBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(MainActivity.homeTabIndex)
        })

    }

    // 显示图标入口
    fun showImageAction(imageGuideRes: Int, callback: ((View) -> Unit)? = null) {
        if (destroyed) {
            return
        }
        // Only an ImageView overlay gets the new image and click handler; show runs either way.
        getAttacherInstance()?.getAttachedView()?.let { attacherView ->
            when (attacherView) {
                is ImageView -> {
                    GlideManager.with(activity).load(imageGuideRes)
                            .apply(RequestOptions.centerInsideTransform())
                            .into(attacherView)

                    // Detaching before the callback removes the overlay even if the callback
                    // navigates away.
                    attacherView.setOnClickListener { view ->
                        getAttacherInstance()?.detach()
                        callback?.invoke(view)
                    }
                }
            }
        }
        getAttacherInstance()?.show()
    }


    // 播放结束时上报并发放奖励
    override fun onFinish(percent: Float, duration: Float, feedExposeId: String) {
        // Progress resets first so the next video measures its steps from zero, even when
        // destroyed.
        startProgress = 0f
        currentProgress = 0f
        if (destroyed) {
            return
        }
        if (DataApi.userId == 0L) {
            showLoginPrompt()
        } else if (!canReward) {
            showImageAction(R.mipmap.video_nomoney)
        } else {
            // The score sent is the NextScore from the previous reply, or 0 before any reply.
            DataApi.reportShortVideoScore(reportedScore) { rsp ->
                applyScore(rsp)
                when {
                    // A null reply keeps totalDelay unchanged and restarts the timer to retry on
                    // the next finish.
                    rsp == null -> {
                        startTimer()
                    }
                    rsp.RewardScore > 0 -> {
                        // The timer restarts only after the coin animation ends.
                        showCoinAnimation(rsp.RewardScore, activity.createCallbackNoParams() {
                            if (!destroyed) startTimer()
                        })
                        MobclickAgent.onEvent(activity, "reward_shortvideo")
                        val stringBuilder = "小视频奖励" + rsp.RewardScore + "金币已到帐"
                        if (times <=  3) {
                            ToastUtils.showToast(stringBuilder)
                            times += 1
                        }
                    }
                    else -> {
                        // A zero or negative reward stops all further reward attempts for this
                        // control.
                        canReward = false
                        showImageAction(R.mipmap.video_nomoney)
                    }
                }

                if (rsp != null && !rsp.AdUrl.isNullOrEmpty()) {
                    ClickRewardDialog.show(rsp.AdImg!!, rsp.AdUrl, rsp.AdId, rsp.AdGold, true)
                }

            }
        }
    }

    override fun destroy() {
        timer.reset()
        destroyed = true
        // Calling getAttacherInstance here builds the lazy overlay if it was never used, then
        // detaches and destroys it.
        getAttacherInstance()?.detach()
        getAttacherInstance()?.destroy()
    }

    // 开始播放时回调
    override fun onStart(i: Float, duration: Float, position: Float, feedExposeId: String) {

    }

    // 播放进度回调，每走完一段进度停止计时器
    override fun onProgress(i: Float, playedDuration: Float, duration: Float, feedExposeId: String) {
        currentProgress = i
        // Distance is measured from the progress at which the current video became active.
        val abs = Math.abs(startProgress - i)
        // The timer stops whenever the normalized distance is an exact multiple of progressStep,
        // including zero right after a video change.
        if (OverlayController.units.normalize(abs * 1.0f) % (progressStep * 1.0f) == 0f) {
            timer.stop()
        }
    }

    private fun applyScore(rsp: ReportShortVideoScoreRsp?) {
        if (rsp != null) {
            // A non-positive NextScore ends rewarding; otherwise it becomes the next reported
            // score and sets the delay. For example ScoreDuration 10, risk multiplier 1 and random
            // delay 2 give totalDelay 22 and progressStep 16.5.
            if (rsp.NextScore <= 0) {
                canReward = false
            } else {
                reportedScore = rsp.NextScore
                totalDelay = (rsp.ScoreDuration * (NoCheatManager.computeRiskMultiplier() + 1) + NoCheatManager.computeRandomDelay()).toFloat()
            }
        }
        // Recomputed even for a null reply, from the totalDelay already in place.
        progressStep = 3 * totalDelay / 4
        timer.setScale(totalDelay)
    }

    private fun initReward(callback: (() -> Unit)) {
        if (observing || destroyed) {
            callback.invoke()
        }
        timer.addListener(this)
        // The predicate holds only while the current index has reached rewardCount and the current
        // video is playing.
        timer.filterTicks @IgnoreException { rewardCount <= toastCount && VideoViewManager.getInstance().currentView?.isPlaying == true }
        EventBus.get(EventNames.shortvideoPlayingIndex, Int::class.javaObjectType).observe(activity, FunctionObserver<Int> {
            it?.let {
                // Moving back one video while at the reward frontier advances the frontier. With
                // both counts at 3, index 2 makes rewardCount 4 and toastCount 2, so the predicate
                // stays false until index 4 is reached.
                if (it == (toastCount - 1) && toastCount == rewardCount) {
                    rewardCount += 1
                }
                toastCount = it
                // Moving forward past the frontier pulls rewardCount up to the new index, e.g.
                // index 4 with rewardCount 3 sets it to 4.
                if (rewardCount < toastCount) {
                    rewardCount = toastCount
                }
                startProgress = currentProgress
                // startProgress is reset so onProgress steps count from the new video's current
                // progress.
                if (timer.isRunning) {
                    timer.resume()
                }
            }
        })
        // Logged-out users start the timer without settings; logged-in users first fetch NextScore
        // and ScoreDuration with a zero report.
        if (DataApi.userId == 0L) {
            callback.invoke()
        } else {
            DataApi.reportShortVideoScore(0) {
                applyScore(it)
                callback.invoke()
            }
        }
        // Set right after registering, so a second start skips registration even if the score
        // reply is still pending.
        observing = true
    }

    private fun getAttacherInstance(): FrameLayoutAttacher? {
        return attacherLazy
    }


    // 开始计时器
    @IgnoreException
    private fun startTimer() {
        if (destroyed) {
            return
        }
        // A running timer just resumes; otherwise it is reconfigured with the current scale and
        // start progress, then left paused.
        if (timer.isRunning) {
            timer.resume()
        } else {
            timer.setScale(totalDelay)
            timer.setSpeed(startProgress)
            timer.pause()
        }
    }

}
