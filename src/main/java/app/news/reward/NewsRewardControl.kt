/*
 * Runs the reading-reward cycle for one article, driven by an OverlayController timer and by
 * scrolling in the first RecyclerView found in the activity. start() goes to startRewardFlow,
 * which uses fixed guest values when DataApi.userId is 0 and otherwise reports browsing history
 * and loads timer settings from the response; runRewardFlow then starts the timer or shows a hint
 * icon. When the timer finishes, onFinish asks a guest to log in, claims a reward through DataApi,
 * or shows a timeout hint. Each server response overwrites the shared fields rewardActive,
 * timerEnabled and rewardAmount. Most entry points return early once destroyed is set.
 */
package app.news.reward

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.attacher.FrameLayoutAttacher
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.db.RewardDb
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.activity.LoginActivity
import com.zx.zhuanqian.widget.ShineTextView

import app.coroutine.PreferenceDelegate
import app.coroutine.ToastManager
import app.coroutine.awaitReference
import app.coroutine.CoroutineHelpers.launchOnIo
import app.coroutine.weakRef
import app.coroutine.CoroutineHelpers.withIoContextOrScope
import app.coroutine.CoroutineHelpers.withMainContextOrScope

import app.ui.view.ViewPredicate
import app.ui.view.ViewSearch

import app.download.AppPrefs
import app.ads.GlideManager
import app.ads.NoCheatManager
import app.enums.ContentType
import app.events.EventNames
import app.dialog.ClickRewardDialog
import app.dorvobex.LinkerAnimator
import app.model.ReceiveBrowserRewardRsp
import app.model.ReportBrowsingHistoryRsp

import com.jeremyliao.liveeventbus.LiveEventBus as EventBus

import news.iface.models.NewsDetails

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * The floatWindow entries and the RewardDb records are keyed by news.Id, so one instance handles
 * exactly one article.
 */
class NewsRewardControl(
    private val activity: FragmentActivity,
    private var news: NewsDetails,
    private val callback: PopupView.PopupListener,
    private val floatWindow: FloatTimerManager,
    private val timer: OverlayController
) : PlayerControl, OverlayController.OverlayListener {

    /**
     * Used only by claimReward, which resolves it with awaitReference for the analytics context.
     */
    private val activityRef = weakRef(activity)

    /**
     * Set by destroy() and cleared again by start() on the IO dispatcher, so calling start() after
     * destroy() brings the control back to life.
     */
    private var destroyed = false
    /**
     * Decides whether startTimer passes the saved newsTimePosition to timer.setSpeed or passes 0.
     */
    private var timerEnabled = false
    /**
     * Passed to timer.setScale and sent as the claimed amount, computed as SingleTimes * (risk +
     * 1) + delay. For example, SingleTimes 10, risk 1 and delay 3 give 23. Guests get a fixed 16.
     */
    private var rewardAmount = 0
    /**
     * Counts the calls in one retry chain. Count 1, 2 and 3 each recurse after a disabled reply,
     * and count 4 stops, so at most four reports are sent. Success resets it to 0.
     */
    private var retryCount = 0
    /**
     * Makes onCancel do its work only once per instance. Nothing shown resets it.
     */
    private var touchHandled = false

    // Preference keys are read once, when the control is created
    private val newsTimePositionPref = AppPrefs.newsCacheTimerKey.let { key ->
        PreferenceDelegate({ key }, Float::class.javaObjectType, 0f)
    }
    /**
     * Persisted timer position. onStart writes it, and showHintIcon and onFinish reset it to 0.
     * onProgress measures its gap from the current value.
     */
    private var newsTimePosition: Float by newsTimePositionPref
    private val sUserHideRewardTipsPref = AppPrefs.showRewardKey.let { key ->
        PreferenceDelegate({ key }, Boolean::class.javaObjectType, true)
    }
    /**
     * When true, hint icons, toasts and the reward animation are shown. When false, handleResult
     * skips the animation and the tick filter closes the float window.
     */
    private val sUserHideRewardTips: Boolean by sUserHideRewardTipsPref
    private val timesPref = AppPrefs.popRewardTimesKey.let { key ->
        PreferenceDelegate({ key }, Int::class.javaObjectType, 1)
    }
    /**
     * Starts at 1 and goes up after each claimed reward while it is <= 3, so it stops at 4. Claims
     * 1 and 2 raise it to 2 and 3 and still toast; claim 3 raises it to 4 and the toast stops.
     */
    private var times: Int by timesPref
    /**
     * Built on the first getAttacher() call. It overlays the activity with a single image placed
     * below the status bar.
     */
    private val attacherLazy = lazy {
        val frameLayout = FrameLayoutAttacher.create(activity)
        val imageView = AppCompatImageView(activity)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideManager.with(activity).load(R.mipmap.news_read).apply(RequestOptions.centerInsideTransform()).into(imageView)
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        layoutParams.gravity = 49
        // Takes the status bar height from the top activity on the stack, not from this activity,
        // then adds 50dp.
        layoutParams.topMargin = ExtensionsUtils.getStatusBarHeight(ActivityStackManager.getTopActivity()) + ExtensionsUtils.dpToPx(50f)
        imageView.layoutParams = layoutParams
        frameLayout.attach(imageView)
        frameLayout
    }
    /**
     * When true, onFinish claims a reward and runRewardFlow starts the timer. When false, the
     * article is marked done.
     */
    private var rewardActive = true
    /**
     * Defaults to -1 when the intent has no extra. It is only forwarded to the login route.
     */
    private val positionLazy = lazy { activity.intent.getIntExtra("position", -1) }
    /**
     * Gives onFinish two stages for finishes without a reward: the first clears this and shows the
     * timeout icon, the second shows the "read too long" toast and sets it back to true.
     */
    private var readingNotTimedOut = true
    private var lastScrollTime = System.currentTimeMillis()
    private var recentlyScrolled = false

    /**
     * Shared by every instance. If one control sets rewardEnabled to false, start() on later
     * controls skips the reward flow, and rewardAttempts limits hint animations across all
     * articles.
     */
    companion object {
        var rewardAttempts = 0
        var rewardEnabled = true
    }

    init {
        timer.addListener(this)
        // The predicate accepts any RecyclerView, so the first one found is watched.
        val recyclerView = ViewSearch.findViewInActivity(activity, RecyclerView::class.java, object : ViewPredicate<RecyclerView> { override fun test(view: RecyclerView) = true })
        if (recyclerView == null) {
            // With no list, lastScrollTime is never updated again, so isRecentlyActive turns false
            // six seconds after construction.
            recentlyScrolled = true
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                lastScrollTime = System.currentTimeMillis()
                // State 0 is RecyclerView's idle state. Stopping the scroll re-arms the resume in
                // onScrolled.
                if (i == 0) {
                    recentlyScrolled = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                lastScrollTime = System.currentTimeMillis()
                // Only the first downward scroll after a reset calls timer.resume(). Any upward or
                // zero move clears the flag, so the next downward scroll resumes the timer again.
                if (i2 > 0) {
                    if (!recentlyScrolled) {
                        recentlyScrolled = true
                        timer.resume()
                        return
                    }
                    return
                }
                recentlyScrolled = false
            }
        })
        // Always lets ticks through. The only effect is closing the float window while tips are
        // hidden.
        timer.filterTicks { _ ->
            if (!sUserHideRewardTips) {
                floatWindow.closeFloat(news.Id.toString())
            }
            true
        }
    }

    @IgnoreException
    fun handleResult(rsp: ReceiveBrowserRewardRsp, content: String) {
        if (destroyed) return
        launchOnIo {
            if (!sUserHideRewardTips) {
                startTimer()
                return@launchOnIo
            }
            val gold = rsp.RewardPrice
            // If the float view is missing, rewardAnimation returns without running this callback,
            // and the timer is not restarted from here.
            rewardAnimation(gold) {
                if (!destroyed) {
                    startTimer()
                }
            }
            if (times <= 3) {
                ToastManager.showToast(content)
            }
        }
        val clickUrl = rsp.AdUrl
        if (!clickUrl.isNullOrEmpty()) {
            ClickRewardDialog.show(
                rsp.AdImg, clickUrl, rsp.AdId, rsp.AdGold
            )
        }
    }

    @IgnoreException
    fun startTimer() {
        if (destroyed) return
        if (timer.isRunning) {
            timer.resume()
            return
        }
        timer.setScale(rewardAmount.toFloat())
        timer.setSpeed(if (timerEnabled) newsTimePosition else 0.0f)
        timer.pause()
    }

    fun isRecentlyActive(): Boolean {
        // Seconds are truncated, so a scroll 6.9s ago still counts and one 7s ago does not. The
        // recentlyScrolled flag must also be set.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastScrollTime) <= 6 && recentlyScrolled
    }

    fun getActivity() = activity

    fun getCallback() = callback

    fun getNews() = news

    /**
     * Sets the same four fields as loadTimerConfig, but runs in the caller's context rather than
     * switching to main for rewardAmount.
     */
    suspend fun applyRewardResult(rsp: ReceiveBrowserRewardRsp) {
        rewardActive = rsp.HasNextReward
        rewardEnabled = rsp.HasTodayReward && rsp.RewardConfig
        timerEnabled = rsp.IsContinuousTiming
        rewardAmount =
            rsp.SingleTimes * (NoCheatManager.computeRiskMultiplier() + 1) + NoCheatManager.computeRandomDelay()
    }

    suspend fun loadTimerConfig(rsp: ReportBrowsingHistoryRsp) {
        timerEnabled = rsp.IsContinuousTiming
        withMainContextOrScope { rewardAmount = rsp.SingleTimes * (NoCheatManager.computeRiskMultiplier() + 1) + NoCheatManager.computeRandomDelay() }
        rewardActive = rsp.HasNextReward
        rewardEnabled = rsp.HasTodayReward && rsp.RewardConfig
    }

    fun claimReward() {
        // A null response returns before the event post. Both non-null branches post
        // rewardEventKey(true).
        if (destroyed) return
        launchOnIo {
            val receiveRewardRes = DataApi.receiveBrowserReward(
                ContentType.Article,
                news.Id,
                news.NewsCategory.toString(),
                rewardAmount
            )
            if (receiveRewardRes == null || destroyed) return@launchOnIo
            val rsp = receiveRewardRes.payload
            if (!receiveRewardRes.enabled || rsp == null) {
                // A disabled or empty reply turns rewards and continuous timing off. startTimer
                // then restarts with speed 0.
                rewardActive = false
                timerEnabled = false
                startTimer()
            } else {
                applyRewardResult(rsp)
                // Marked done before the main-thread callbacks run, so runRewardFlow later treats
                // the article as read.
                RewardDb.setRewardDone(news.Id)
                if (times <= 3) {
                    times++
                }
                MobclickAgent.onEvent(
                    activityRef.awaitReference(),
                    "reward_news",
                    news.NewsCategory.toString()
                )
                val hint = "阅读奖励${rsp.RewardPrice}金币已到帐"
                withMainContextOrScope {
                    callback.onProgressChanged(rsp.RewardPrice, news.Id.toString())
                    handleResult(rsp, hint)
                }
            }
            EventBus.get(EventNames.rewardEventKey(), Boolean::class.javaObjectType).post(true)
        }
    }

    fun getTimer(): OverlayController {
        return timer
    }

    suspend fun runRewardFlow() {
        // There are three outcomes: no reward today shows the "no money" icon up to three times,
        // an active reward starts the timer, and otherwise the read icon is shown and the article
        // is marked done.
        if (destroyed) return
        if (!rewardEnabled) {
            if (shouldPlayAnimation()) {
                withMainContextOrScope { showHintIcon(R.mipmap.news_nomoney) }
            }
        } else {
            resetRewardAttempts()
            if (rewardActive) {
                startTimer()
            } else {
                if (sUserHideRewardTips) {
                    withMainContextOrScope { showHintIcon(R.mipmap.news_read) }
                }
                RewardDb.setRewardDone(news.Id)
            }
        }
    }

    fun updateRewardTipsView() {
        // The click listener is only attached on the path that hides timer_tips; the early return
        // skips it.
        if (destroyed) return
        val floatView = floatWindow.findView(news.Id.toString())
        if (times < 0 && DataApi.userId != 0L) {
            if (times > 0 || floatView == null) return
            val rewardTipsNoDataBinding = floatView.findViewById<View>(R.id.timer_tips)
            rewardTipsNoDataBinding.visibility = View.VISIBLE
            floatWindow.snapToEdge(news.Id.toString())
            return
        }
        if (floatView != null) {
            val tipsNoDataBinding = floatView.findViewById<View>(R.id.timer_tips)
            tipsNoDataBinding.visibility = View.GONE
            floatWindow.snapToEdge(news.Id.toString())
        }
        floatView?.setOnClickListener { openIncentiveVideo() }
    }

    fun shouldPlayAnimation(): Boolean {
        // Short-circuit means the shared counter only moves while tips are shown. After a reset,
        // calls 1 to 3 return true and call 4 returns false.
        if (destroyed) return false
        return sUserHideRewardTips && ++rewardAttempts < 4
    }

    fun openIncentiveVideo() {
        ActivityStackManager.startActivityWithExtras(IncentiveVideoActivity::class.java)
    }

    suspend fun reportBrowsingAndLoad() {
        // Incremented before the request, so the count includes the request being sent now.
        retryCount++
        withIoContextOrScope {
            val reportRes = DataApi.ReportBrowsingHistory(
                ContentType.Article,
                news.Id,
                news.NewsCategory.toString()
            )
            // A null result ends the chain without retrying and without resetting retryCount.
            if (reportRes == null) return@withIoContextOrScope
            val rsp = reportRes.payload
            if (!reportRes.enabled || rsp == null) {
                if (retryCount <= 3) {
                    reportBrowsingAndLoad()
                }
            } else {
                loadTimerConfig(rsp)
                runRewardFlow()
                retryCount = 0
            }
        }
    }

    suspend fun startRewardFlow() {
        if (destroyed) return
        // A guest (userId 0) skips the server and gets fixed values. onFinish will later send the
        // guest to login.
        if (DataApi.userId == 0L) {
            timerEnabled = false
            rewardAmount = 16
            rewardActive = true
            rewardEnabled = true
            runRewardFlow()
        } else {
            reportBrowsingAndLoad()
        }
    }

    fun resetRewardAttempts() {
        if (destroyed) return
        rewardAttempts = 0
    }

    fun showReadingTooLongHint() {
        // Resets the two-stage timeout and asks the callback to load the next article.
        if (destroyed) return
        readingNotTimedOut = true
        if (sUserHideRewardTips) {
            ToastManager.showToast("这篇文章您读很久啦！\n快去读下一篇吧！")
        }
        callback.onLoad(news.Id.toString())
    }

    fun promptLogin() {
        if (destroyed) return
        // Tapping the login icon opens the login route with this article's id, category and list
        // position, then finishes the current activity.
        showHintIcon(R.mipmap.news_login) {
            ARouter.getInstance().build("/ui/activity/login")
                .withInt("callerType", LoginActivity.TYPE_REWARD)
                .withLong("data", news.Id)
                .withString("rewardType", ContentType.Article.toString())
                .withString("type", news.NewsCategory.toString())
                .withInt("position", getIntentPosition())
                .navigation()
            activity.finish()
        }
    }

    override fun onStart(i: Float, i2: Float, i3: Float, str: String) {
        // Stores the start position unless it has reached the end. For example, 5 of 30 gives 5,
        // and 30 of 30 gives 0.
        newsTimePosition = if (i >= i2) 0.0f else i
    }

    fun showHintIcon(i: Int, function: ((View) -> Unit)? = null) {
        if (destroyed) return
        // Resets the saved position so a later start does not resume from an old value.
        newsTimePosition = 0.0f
        val attachedView = getAttacher().getAttachedView()
        if (attachedView is ImageView) {
            GlideManager.with(attachedView).load(i).apply(RequestOptions.centerInsideTransform()).into(attachedView)
            attachedView.setOnClickListener { view ->
                if (function == null) {
                    view?.visibility = View.GONE
                } else {
                    function(view)
                }
            }
        }
        getAttacher().show()
    }

    override fun onCancel(i: Float, i2: Float, str: String) {
        // Only the first cancel updates the tips view and the float window.
        if (touchHandled) return
        updateRewardTipsView()
        if (sUserHideRewardTips) {
            floatWindow.hide(news.Id.toString())
            floatWindow.relocate(news.Id.toString())
        } else if (floatWindow.isShowing(news.Id.toString())) {
            floatWindow.closeFloat(news.Id.toString())
        }
        touchHandled = true
    }

    override fun onFinish(i: Float, i2: Float, str: String) {
        // Resets the position before the destroyed check, so a destroyed control still writes the
        // preference.
        newsTimePosition = 0.0f
        if (destroyed) return
        if (DataApi.userId == 0L) {
            promptLogin()
        } else if (rewardActive) {
            claimReward()
        } else if (!readingNotTimedOut) {
            showReadingTooLongHint()
        } else {
            readingNotTimedOut = false
            if (sUserHideRewardTips) {
                showHintIcon(R.mipmap.news_timeout)
            }
            callback.onLoad(str)
        }
    }

    override fun destroy() {
        // Resets the timer before setting the flag. The listener added in init stays registered.
        timer.reset()
        destroyed = true
    }

    override fun onProgress(i: Float, i2: Float, i3: Float, str: String) {
        // Stops the timer when the converted gap from the saved position is an exact multiple of
        // 6, including 0, and the user has not scrolled recently.
        if (OverlayController.toSeconds(abs(newsTimePosition - i)) % 6.0 == 0.0 && !isRecentlyActive()) {
            timer.stop()
        }
    }

    @IgnoreException
    suspend fun rewardAnimation(num: Int, callback: () -> Unit) {
        if (destroyed) return
        withIoContextOrScope {
            // The float view is looked up twice by the same id. Any missing view returns quietly
            // and the callback is skipped.
            val view = floatWindow.findView(news.Id.toString()) ?: return@withIoContextOrScope
            val shiningTxtView = view.findViewById<ShineTextView>(R.id.gold_coins) ?: return@withIoContextOrScope
            val goldTxt = String.format(Locale.getDefault(), "+%s", num)
            val view2 = floatWindow.findView(news.Id.toString()) ?: return@withIoContextOrScope
            val imageView = view2.findViewById<View>(R.id.reward_logo) ?: return@withIoContextOrScope
            withMainContextOrScope {
                shiningTxtView.text = goldTxt
                // The completion callback is dropped if the control has been destroyed while the
                // animation plays.
                LinkerAnimator.playAndNotify(shiningTxtView, imageView) { if (!destroyed) callback() }
            }
        }
    }

    override fun start() {
        launchOnIo {
            // Clears destroyed inside the IO coroutine, so a destroyed check right after start()
            // on another thread can still see true.
            destroyed = false
            if (rewardEnabled) {
                startRewardFlow()
            }
        }
    }

    /**
     * First access builds the overlay and attaches it to the activity.
     */
    fun getAttacher() = attacherLazy.value

    fun getIntentPosition() = positionLazy.value
}
