/*
 * Runs the reward timer for one video page: start() loads the reward settings (defaults for a
 * guest, otherwise a browsing-history report), handleReward() and toggleTimer() set up the shared
 * OverlayController, and its onFinish() either asks a guest to log in, claims a reward through
 * getRewardDialog(), or shows a timeout notice. Server responses set canContinue,
 * sendMoneyEnabled, receiveSend and laterInterval, which decide the next timer round. A LiveData
 * of the player state pauses or resumes the floating timer view and hides or shows the overlay
 * image. Each network and animation callback checks the destroyed flag, which destroy() sets. The
 * companion's counters are shared by every instance in the process.
 */
package app.news.reward

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import app.ads.GlideManager
import app.ads.NoCheatManager
import app.coroutine.PreferenceDelegate
import app.dialog.ClickRewardDialog
import app.download.AppPrefs
import app.download.ToastUtils
import app.enums.ContentType
import app.events.EventNames
import app.dorvobex.LinkerAnimator
import app.model.ReceiveBrowserRewardRsp
import app.model.ReportBrowsingHistoryRsp
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.attacher.FrameLayoutAttacher
import com.zx.common.utils.createCallback
import com.zx.common.utils.createCallbackNoParams
import com.zx.common.utils.doNothing
import com.zx.common.utils.getStatusBarHeight
import com.zx.common.utils.iOToMain
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.db.RewardDb
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.activity.LoginActivity
import com.zx.zhuanqian.widget.ShineTextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import media.player.PlayEngine
import news.iface.models.VideoRow
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 阅读视频的奖励控制
 */
class VideoRewardControl(
    val activity: FragmentActivity,
    data: VideoRow,
    val callback: PopupView.PopupListener,
    private val floatWindow: FloatTimerManager,
    private val timer: OverlayController
) : PlayerControl, OverlayController.OverlayListener {

    var data: VideoRow = data
        private set

    // the preference keys are read once, when the control is created
    private var videoTimePosition by PreferenceDelegate(
        AppPrefs.videoCacheTimerKey.let { key -> { key } },
        Float::class.javaObjectType, 0f
    )

    /**
     * When true (the default), tip dialogs, the coin animation and toasts are shown; when false
     * they are skipped and the timer goes straight on.
     */
    private val sUserHideRewardTips by PreferenceDelegate(
        AppPrefs.showRewardKey.let { key -> { key } },
        Boolean::class.javaObjectType, true
    )

    /**
     * Stored counter starting at 1 and raised after each granted reward while it is at most 3.
     * Example: times 2 becomes 3 and the toast shows; times 3 becomes 4 and the toast is skipped.
     */
    private var times by PreferenceDelegate(
        AppPrefs.popRewardTimesKey.let { key -> { key } },
        Int::class.javaObjectType, 1
    )

    /**
     * Built on first use: one image view pinned under the status bar, whose drawable and click
     * action showDialog() replaces later.
     */
    private val overlayContainer: FrameLayoutAttacher by lazy {
        val attach = FrameLayoutAttacher.create(activity)
        val img = AppCompatImageView(activity)
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideManager.with(img).load(R.mipmap.video_read)
            .apply(RequestOptions.centerInsideTransform()).into(img)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        // The margin comes from the top activity in the stack, which need not be the activity
        // passed in.
        layoutParams.topMargin = ActivityStackManager.getTopActivity().getStatusBarHeight()
        img.layoutParams = layoutParams
        attach.attach(img)
        attach
    }

    /**
     * Set only by checkProgress(); the old subscription is disposed before it is replaced and
     * again in destroy().
     */
    private var subscription: Disposable? = null
    private var destroyed = false
    /**
     * When true, the observer below pauses the floating timer and hides the overlay; when false it
     * resumes them.
     */
    private val rewardState = MutableLiveData<Boolean>()
    /**
     * Scale passed to the timer in toggleTimer() and sent with the reward claim.
     */
    private var laterInterval = 0
    /**
     * When true, the next timer round starts from the saved playback position instead of 0.
     */
    private var receiveSend = false
    private var polling = false
    /**
     * Whether the overlay should be visible; the state observer re-shows it only while this is
     * set.
     */
    private var showDialog = false
    /**
     * Set by the first onCancel(); afterwards onCancel() does nothing, and it gates the float
     * view's pause and resume.
     */
    private var floatOpen = false
    var receivedReward = false
    private var canContinue = true
    /**
     * Makes onFinish() alternate between showing the timeout dialog and moving to the next video.
     */
    private var firstRun = true
    /**
     * Read from the intent extra "position", -1 when absent, and passed on to the login screen.
     */
    private val playPosition by lazy { activity.intent.getIntExtra("position", -1) }
    /**
     * Looked up once at construction; if null, the state observer below does nothing.
     */
    private val floatTimerView = floatWindow.findView(data.Id.toString())

    init {
        rewardState.value = false
        timer.addListener(this)
        // While the timer runs, this filter pushes the player state into rewardState, and it
        // returns true whatever that check gives.
        timer.filterTicks @IgnoreException {
            if (timer.isRunning) {
                runCatching { PlayEngine.getInstance().currentState == 2 }
                    .map { rewardState.postValue(it) }
            }
            true
        }
        // This filter returns whether the target state equals 3; if the player call throws,
        // receivedReward keeps its previous value.
        timer.filterTicks {
            runCatching { PlayEngine.getInstance().targetState == 3 }
                .map { receivedReward = it }
            receivedReward
        }
        rewardState.observe(activity) {
            it ?: return@observe
            floatTimerView?.let { fw ->
                if (it) {
                    if (floatOpen) {
                        fw.pause()
                    }
                    overlayContainer.hide()
                } else {
                    if (floatOpen && sUserHideRewardTips) {
                        fw.resume()
                    }
                    if (showDialog) {
                        overlayContainer.show()
                    }
                }
            }
        }
    }

    private fun checkProgress() {
        // Stops any earlier polling so only one interval feeds rewardState.
        if (subscription != null && subscription?.isDisposed != true) {
            subscription?.dispose()
        }
        // Polls every 100 ms starting at once; a failed player call maps to null, which the
        // observer ignores.
        val observer = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
            .map { runCatching { PlayEngine.getInstance().currentState == 2 } }
            .map { it.getOrNull() }
        // Bound to the activity's ON_DESTROY; on error polling restarts itself.
        subscription = observer.iOToMain().bindUntilEvent(activity, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                rewardState.postValue(it)
            }, {
                runCatching { checkProgress() }
            })
    }

    /**
     * laterInterval = SingleTimes × (risk multiplier + 1) + random delay; e.g. SingleTimes 10,
     * multiplier 1, delay 3 gives 23. Writing the companion sendMoneyEnabled affects start() in
     * every instance.
     */
    private fun processRewardInfo(builder: ReceiveBrowserRewardRsp) {
        canContinue = builder.HasNextReward
        sendMoneyEnabled = builder.HasTodayReward && builder.RewardConfig
        receiveSend = builder.IsContinuousTiming
        laterInterval = builder.SingleTimes * (NoCheatManager.computeRiskMultiplier() + 1) +
                NoCheatManager.computeRandomDelay()
    }

    /**
     * Same derivation as processRewardInfo(), taken from the browsing-history response.
     */
    private fun processContinuousTime(builder: ReportBrowsingHistoryRsp) {
        receiveSend = builder.IsContinuousTiming
        laterInterval = builder.SingleTimes * (NoCheatManager.computeRiskMultiplier() + 1) +
                NoCheatManager.computeRandomDelay()
        canContinue = builder.HasNextReward
        sendMoneyEnabled = builder.HasTodayReward && builder.RewardConfig
    }

    /**
     * Claims the reward for this video, sending the current laterInterval, then updates state from
     * the reply.
     */
    private fun getRewardDialog() {
        if (destroyed) return
        DataApi.receiveBrowserReward(
            ContentType.Video, data.Id,
            data.VideoCategoryType.toString(),
            laterInterval, activity.createCallback {
                if (destroyed) return@createCallback
                val resultData = it.payload
                if (it.enabled && resultData != null) {
                    processRewardInfo(resultData)
                    // runBlocking makes the callback wait until the done flag is written before
                    // the counters and UI are updated.
                    runBlocking {
                        launch(Dispatchers.IO) {
                            RewardDb.setRewardDone(data.Id)
                        }
                    }
                    if (times <= 3) {
                        times++
                    }
                    MobclickAgent.onEvent(activity, "reward_video",
                        data.VideoCategoryType.toString())
                    val toasts = "视频奖励" + resultData.RewardPrice + "金币已到帐"
                    callback.onProgressChanged(
                        resultData.RewardPrice, data.Id.toString()
                    )
                    showRewardAnimation(resultData, toasts)
                } else {
                    // A refused or empty claim stops further claims and starts a plain timer
                    // round.
                    canContinue = false
                    receiveSend = false
                    toggleTimer()
                }
                // The refresh event is posted whether or not the claim succeeded.
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.refreshWebview, Boolean::class.javaObjectType).post(true)
            })
    }

    /**
     * With rewards on, it resets rewardCount and either ends the series (dialog and done flag) or
     * starts the next round. With rewards off, it shows the no-money dialog on at most three
     * consecutive calls.
     */
    private fun handleReward() {
        if (destroyed) return
        if (sendMoneyEnabled) {
            cycleReward()
            if (!canContinue) {
                if (sUserHideRewardTips) {
                    showDialog(R.mipmap.video_read)
                }
                runBlocking {
                    launch(Dispatchers.IO) {
                        RewardDb.setRewardDone(data.Id)
                    }
                }
            } else {
                toggleTimer()
            }
        } else if (checkShouldAutoReward()) {
            // Hiding the overlay and clearing polling also ends the interval that setFloatView()
            // starts.
            val nextAction = {
                overlayContainer.hide()
                showDialog = false
                polling = false
            }
            showDialog(R.mipmap.video_nomoney) {
                nextAction()
            }
            setFloatView()
        }
    }

    private var historyNum: Int = 0

    /**
     * Reports the view and applies the reply; on failure it retries while historyNum ≤ 3. Trace:
     * calls 1 to 3 fail and retry, call 4 sets historyNum 4 and stops, so at most four requests;
     * success resets the count.
     */
    private fun getHistory() {
        historyNum++
        DataApi.ReportBrowsingHistory(ContentType.Video,
            data.Id, data.VideoCategoryType.toString(),
            activity.createCallback {
                if (it.enabled && it.payload != null) {
                    processContinuousTime(it.payload!!)
                    handleReward()
                    historyNum = 0
                } else {
                    if (historyNum <= 3) {
                        getHistory()
                    }
                }
                if (destroyed) return@createCallback
            })
    }

    /**
     * userId 0 means no logged-in user, so fixed settings are used (interval 16) and the login
     * prompt comes at onFinish().
     */
    private fun loadRewardConfig() {
        if (destroyed) return
        if (DataApi.userId == 0L) {
            // guest user: default timer settings, the reward step then asks for login
            receiveSend = false
            laterInterval = 16
            canContinue = true
            sendMoneyEnabled = true
            handleReward()
        } else {
            getHistory()
        }
    }

    /**
     * The timer restarts after the coin animation or, with tips off, immediately; a non-empty
     * AdUrl also opens the click-reward dialog.
     */
    private fun showRewardAnimation(builder: ReceiveBrowserRewardRsp, tipsMessage: String) {
        if (destroyed) return
        if (sUserHideRewardTips) {
            showSendAMoneyTips(builder.RewardPrice, activity.createCallbackNoParams {
                if (destroyed) return@createCallbackNoParams
                toggleTimer()
            })
            if (times <= 3) {
                ToastUtils.showToast(tipsMessage)
            }
        } else {
            toggleTimer()
        }
        if (!builder.AdUrl.isNullOrEmpty()) {
            ClickRewardDialog.show(builder.AdImg, builder.AdUrl, builder.AdId, builder.AdGold)
        }
    }

    /**
     * Needs the float view for this video id to exist, as it is dereferenced with !!.
     */
    private fun showSendAMoneyTips(gold: Int, onFinish: () -> Unit) {
        if (destroyed) return
        val view = floatWindow.findView(data.Id.toString())!!
        val goldNum: TextView = view.findViewById<ShineTextView>(R.id.gold_coins)
        // For example, gold 50 displays as "+50".
        goldNum.text = String.format(Locale.getDefault(), "+%s", gold)
        val rewardLogo = floatWindow.findView(data.Id.toString())!!.findViewById<View>(R.id.reward_logo)
        LinkerAnimator.playAndNotify(goldNum, rewardLogo) {
            if (destroyed) return@playAndNotify
            onFinish()
        }
    }

    /**
     * Shows the tips icon only for a logged-in user whose times is 0 or less; otherwise it hides
     * it and makes the float view open IncentiveVideoActivity.
     */
    private fun numTips() {
        if (destroyed) return
        val floatView = floatWindow.findView(data.Id.toString())
        if (times <= 0 && DataApi.userId != 0L) {
            if (times <= 0) {
                floatView?.findViewById<ImageView>(com.zx.zhuanqian.R.id.timer_tips)?.visibility = View.VISIBLE
                floatWindow.snapToEdge(data.Id.toString())
            }
        } else {
            floatView?.findViewById<ImageView>(com.zx.zhuanqian.R.id.timer_tips)?.visibility = View.GONE
            floatWindow.snapToEdge(data.Id.toString())
            floatView?.setOnClickListener {
                ActivityStackManager.startActivityWithExtras(IncentiveVideoActivity::class.java)
            }
        }
    }

    private fun checkShouldAutoReward(): Boolean {
        if (destroyed) return false
        // rewardCount is raised before the check: 0→1, 1→2 and 2→3 return true, 3→4 returns false,
        // until cycleReward() resets it.
        return if (sUserHideRewardTips && ++rewardCount < 4) true else false
    }

    private fun cycleReward() {
        if (destroyed) return
        rewardCount = 0
    }

    /**
     * Resets the saved position, puts the drawable into the overlay image and shows it; without
     * onClick a tap just hides it. It then starts checkProgress() so playback can hide the overlay
     * again.
     */
    private fun showDialog(drawableRes: Int, onClick: ((View) -> Unit)? = null) {
        if (destroyed) return
        videoTimePosition = 0f
        val child = overlayContainer.getAttachedView()
        if (child is ImageView) {
            GlideManager.with(child).load(drawableRes)
                .apply(RequestOptions.centerInsideTransform()).into(child)
            child.setOnClickListener {
                if (onClick == null) {
                    overlayContainer.hide()
                    showDialog = false
                } else {
                    onClick(it)
                }
            }
        }
        showDialog = true
        overlayContainer.show()
        checkProgress()
    }

    /**
     * Feeds the player state into rewardState every 100 ms while the timer runs, until polling
     * turns false; take(1) then completes the stream.
     */
    private fun setFloatView() {
        polling = true
        val observer = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
            .doOnNext {
                if (timer.isRunning) {
                    runCatching { PlayEngine.getInstance().currentState == 2 }
                        .map { rewardState.postValue(it) }
                }
            }.filter { !polling }.take(1L)
        observer.iOToMain().bindUntilEvent(activity, Lifecycle.Event.ON_DESTROY).doNothing()
    }

    /**
     * A running timer is resumed; otherwise it gets the scale, a start value (saved position if
     * receiveSend, else 0) and is left paused.
     */
    private fun toggleTimer() {
        if (destroyed) return
        if (timer.isRunning) {
            timer.resume()
        } else {
            timer.setScale(laterInterval.toFloat())
            timer.setSpeed(if (receiveSend) videoTimePosition else 0f)
            timer.pause()
        }
    }

    override fun onStart(current: Float, total: Float, progress: Float, id: String) {
        // A position at or past the end is stored as 0; e.g. current 30 of total 30 saves 0.
        videoTimePosition = if (current >= total) 0f else current
    }

    override fun onProgress(current: Float, total: Float, progress: Float, id: String) {
        super<OverlayController.OverlayListener>.onProgress(current, total, progress, id)
    }

    /**
     * Because floatOpen is set at the end, this body runs at most once per control.
     */
    override fun onCancel(current: Float, total: Float, id: String) {
        if (floatOpen) return
        numTips()
        if (sUserHideRewardTips) {
            floatWindow.hide(data.Id.toString())
            floatWindow.relocate(data.Id.toString())
        } else {
            floatWindow.closeFloat(data.Id.toString())
        }
        floatOpen = true
    }

    /**
     * Order of cases: guest gets the login prompt, canContinue claims a reward, otherwise the
     * timeout dialog and the next-video step alternate through firstRun.
     */
    override fun onFinish(current: Float, total: Float, id: String) {
        videoTimePosition = 0f
        if (destroyed) return
        callback.onLoad(id)
        if (DataApi.userId == 0L) {
            getLoginPrompt()
        } else if (canContinue) {
            getRewardDialog()
        } else if (!firstRun) {
            onVideoTimeout()
        } else {
            firstRun = false
            if (sUserHideRewardTips) {
                showDialog(R.mipmap.video_timeout)
            }
        }
    }

    /**
     * Both branches load the next item; only the tips-on branch shows the toast first.
     */
    private fun onVideoTimeout() {
        if (destroyed) return
        firstRun = true
        val nextAction = {
            callback.onLoad(data.Id.toString())
        }
        if (sUserHideRewardTips) {
            ToastUtils.showToast("这个视频您看很久啦！\n快去看下一个吧！")
            nextAction()
        } else {
            nextAction()
        }
    }

    /**
     * A tap on the login image opens the login route with this video's id, type and list position,
     * then closes the current activity.
     */
    private fun getLoginPrompt() {
        if (destroyed) return
        showDialog(R.mipmap.video_login) {
            ARouter.getInstance().build("/ui/activity/login")
                .withInt("callerType", LoginActivity.TYPE_REWARD)
                .withLong("data", data.Id)
                .withString("rewardType", ContentType.Video.toString())
                .withString("type", data.VideoCategoryType.toString())
                .withInt("position", playPosition)
                .navigation()
            activity.finish()
        }
    }

    /**
     * Loads settings only while the shared sendMoneyEnabled is true, which an earlier instance may
     * already have cleared.
     */
    override fun start() {
        destroyed = false
        if (sendMoneyEnabled) {
            loadRewardConfig()
        }
    }

    /**
     * Resets the timer and sets the flag that makes pending callbacks return early.
     */
    override fun destroy() {
        timer.reset()
        destroyed = true
        if (subscription != null && subscription?.isDisposed != true) {
            subscription?.dispose()
        }
    }

    /**
     * Shared by every instance in the process, so one page's server reply changes what the next
     * page does.
     */
    companion object {
        var rewardCount = 0
        var sendMoneyEnabled = true
    }
}
