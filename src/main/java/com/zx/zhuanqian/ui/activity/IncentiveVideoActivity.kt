/*
 * Runs a rewarded-video screen: it asks DataApi for the next reward amount, loads a
 * TTRewardVideoAd through AdManager, and plays it when the user taps ll_start or when a button
 * countdown clicks it automatically. Ad callbacks set rewardGranted on a verified reward and clear
 * fallbackToInteractive on failure. onResume then reports the verified amount, shows a
 * self-closing award dialog, stores a shared cooldown from the server's TaskInterval and calls
 * prepareRewardAd(false) to start the next round. When ads are disabled or the server returns
 * NextScore 0, taps go to AppResource.openInteractiveAd instead. All state lives in mutable fields
 * shared by these callbacks, so the order is prepare, load, show, verify, resume.
 */
package com.zx.zhuanqian.ui.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.abase.util.AbViewUtil
import com.abase.view.weight.MyDialog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.createCallback
import com.zx.common.utils.iOToMain
import com.zx.common.utils.ExtensionsUtils.postDelayed
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi

import app.ads.AdManager
import app.ads.GlideManager
import app.resource.AppResource
import app.order.state.LegacyTitleBarActivity
import app.download.ToastUtils
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import app.enums.AdPlatform

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Locale
import java.util.concurrent.TimeUnit

class IncentiveVideoActivity : LegacyTitleBarActivity(), View.OnClickListener {

    /**
     * Set only by a passing onRewardVerify and read by onResume, which clears it before reporting
     * so each verified reward is sent once.
     */
    private var rewardGranted = false
    /**
     * When true, a tap on ll_start opens the interactive ad flow instead of the video; set when no
     * ad source is usable and during playback, cleared by load, play, skip or verify failures.
     */
    private var fallbackToInteractive = false

    /**
     * Doubles as a pending-tap flag: nonzero means the user tapped before the ad loaded, so
     * onRewardVideoAdLoad plays it at once; prepareRewardAd resets it to 0.
     */
    private var userId = 0L

    private var adShowTime = 0L
    /**
     * Null until onRewardVideoAdLoad delivers an ad; playVideo shows it only when non-null.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    private var adPlatform: AdPlatform? = null
    /**
     * Button countdown subscription; disposed before a restart, on pause and on destroy so two
     * tickers never write the button text at once.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Holds the current award dialog so a new one can cancel the old one and onDestroy can close
     * it.
     */
    private var awardDialog: MyDialog? = null

    // 激励成功奖励数和奖励参数
    private var rewardAmount = 80
    private var rewardName = "金币"

    companion object {
        /**
         * Kept in the companion, so the cooldown end time, in epoch milliseconds, carries over to
         * every later instance of this screen in the same process.
         */
        var cooldownEndTime = 0L
    }

    /**
     * 展示激励广告
     */
    @IgnoreException
    @Synchronized
    internal fun playVideo() {
        // Set before showing so the next tap falls back to the interactive ad unless a later
        // callback (onVideoError, onSkippedVideo, a failed verify) resets it to false.
        fallbackToInteractive = true
        adShowTime = System.currentTimeMillis()
        if (rewardVideoAd != null) {
            rewardVideoAd!!.showRewardVideoAd(this)
        } else {
            // The ad is not loaded yet; recording the id lets the load callback start playback on
            // its own once the ad arrives.
            userId = DataApi.userId
            // 广告未加载好
            ToastUtils.showToast("激励视频加载中，请稍等...")
        }
    }

    // Create the ad instance and request load, then load ad.
    private fun loadRewardVideoAd2() {
        // 加载激励视频
        val adManager = AdManager.ttAdManager!!
        val mTTAdNative = adManager.createAdNative(this)
        // Reward name and amount come from the fields, so prepareRewardAd must set rewardAmount
        // from NextScore before this runs.
        val adSlot = AdSlot.Builder()
                // 广告位id
                .setCodeId(getString(R.string.csj_ad_incentive_video))
                // 是否支持deeplink
                .setSupportDeepLink(true)
                // 期望图片的宽高，单位px
                .setImageAcceptedSize(1080, 1920)
                // 激励视频自定义名称
                .setRewardName(rewardName)
                // 激励视频自定义数量
                .setRewardAmount(rewardAmount)
                // 媒体侧给用户定义id
                .setUserID(DataApi.userId.toString())
                // 用户透传扩展字段
                .setMediaExtra(getString(R.string.app_name))
                // 激励视频的广告方向：竖屏
                .setOrientation(1)
                .build()
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            //请求广告失败
            override fun onError(code: Int, message: String) {
                ToastUtils.showToast("激励视频加载失败")
                // A failed load leaves rewardVideoAd null, so later taps keep showing the loading
                // toast until prepareRewardAd runs again.
                fallbackToInteractive = false
            }

            override fun onRewardVideoCached() {}

            //视频素材加载完成
            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                // These callbacks run during playback and only change fields and toasts; the
                // actual reward report waits for onResume.
                val rewardAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        // onAdShow starts the timed playback hints; completion, errors and skips
                        // set canShowHints false to stop any still pending.
                        startRewardCountdown()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {
                    }

                    // 视频播放完成回调
                    override fun onVideoComplete() {
                        canShowHints = false
                        ToastUtils.showToast("点击下载可以领取更多金币~", Toast.LENGTH_LONG)
                    }

                    //视频播放失败
                    override fun onVideoError() {
                        ToastUtils.showToast("激励视频播放失败")
                        fallbackToInteractive = false
                        canShowHints = false
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        // The amount and name the SDK passes here replace the requested ones and
                        // are what onResume reports and displays.
                        if (rewardVerify) {
                            this@IncentiveVideoActivity.rewardGranted = true// 表示激励验证已经通过

                            this@IncentiveVideoActivity.rewardAmount = rewardAmount
                            this@IncentiveVideoActivity.rewardName = rewardName
                        } else {
                            fallbackToInteractive = false
                        }
                    }

                    override fun onSkippedVideo() {
                        // 视频播放跳过回调
                        ToastUtils.showToast("视频播放未完成，无法返奖")
                        fallbackToInteractive = false
                        canShowHints = false
                    }
                }
                // The listener is attached before any playVideo call, so no show callback is lost.
                rewardVideoAd = ttRewardVideoAd
                rewardVideoAd?.setRewardAdInteractionListener(rewardAdInteractionListener)
                // 用户在广告加载完成前已点击播放，则加载完成后直接播放
                if (userId != 0L) {
                    // Plays straight after load only when the user tapped during loading, as
                    // recorded by playVideo.
                    playVideo()
                }
            }
        })
    }

    /**
     * Resets all per-round state, then asks the server with amount 0 for the next reward size;
     * isInit separates the first setup, which greys the button on failure, from a later round,
     * which closes the screen.
     */
    private fun prepareRewardAd(isInit: Boolean) {
        rewardGranted = false
        fallbackToInteractive = false
        userId = 0
        rewardVideoAd = null
        // 200 is only a placeholder. It is replaced by response.NextScore before any ad is loaded.
        rewardAmount = 200
        rewardName = "金币"
        // Loading needs both ads enabled and a ttAdManager, since loadRewardVideoAd2 dereferences
        // ttAdManager with !!.
        if (AdManager.csjEnabled && AdManager.ttAdManager != null) {
            adPlatform = AdPlatform.CSJ
            DataApi.reportIncentiveVideoScore(adPlatform!!, 0, this.createCallback() { response ->
                if (AdManager.csjEnabled && AdManager.ttAdManager != null && response.NextScore != 0) {
                    this@IncentiveVideoActivity.rewardAmount = response.NextScore
                    loadRewardVideoAd2()
                    // Only the first round starts the auto-click countdown; later rounds load the
                    // ad and wait for a tap.
                    if (isInit) {
                        restartButtonCountdown()
                    }
                } else {
                    // NextScore 0 or ads now disabled: taps go to the interactive ad flow instead
                    // of a video.
                    this@IncentiveVideoActivity.fallbackToInteractive = true
                }
            })
        } else {
            if (isInit) {
                this@IncentiveVideoActivity.fallbackToInteractive = true
                ToastUtils.showToast("激励视频加载失败，请稍候再来~")
                findViewById<View>(R.id.btn_enter).setBackgroundResource(R.drawable.shape_btn_stimulate_grey)
                val btnEnter = findViewById<Button>(R.id.btn_enter)
                btnEnter.isClickable = false
            } else {
                // A later round with no usable ad source closes the screen.
                finish()
            }
        }
    }


    override fun setContentView(): Int {
        return R.layout.activity_incentive_video
    }

    override fun afertOp() {
        super.afertOp()
        // Without a login the screen closes before any ad or server call is made.
        if (!DataApi.isLogin(null, null)) {
            finish()
            return
        }
        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        title_content.text = "看视频领海量金币"
        backto_img.setImageResource(R.mipmap.back_icon)
        GlideManager.with(findViewById<ImageView>(R.id.iv_logo)!!).load(R.drawable.stimulate_background).into(findViewById<ImageView>(R.id.iv_logo))
        findViewById<View>(R.id.ll_start).setOnClickListener(this)
        // First round: fetch the reward amount, load the ad and start the button countdown.
        prepareRewardAd(true);
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            com.zx.mj.zxrd.R.id.ll_start -> {
                // Fallback wins over the cooldown check, so the interactive ad can open even
                // during the cooldown.
                if (fallbackToInteractive) {
                    // 广告源异常则直接进行互动广告流程
                    AppResource.openInteractiveAd()
                } else {
                    // cooldownEndTime is 0 until a reward is reported, so the first play is never
                    // blocked.
                    if (System.currentTimeMillis() < cooldownEndTime) {
                        // 间隔时间内，提示等会再来
                        ToastUtils.showToast("您看激励视频太频繁啦，休息一会再来哈~")
                    } else {
                        // TT 激励视频
                        playVideo()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (awardDialog != null) {
            if (awardDialog != null) {
                awardDialog!!.cancel()
            }
            awardDialog = null
        }

        // The countdown is also bound to ON_DESTROY, so this dispose covers any ticker left over
        // from earlier restarts.
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
    }

    override fun onPause() {
        super.onPause()

        // 取消刷新按钮
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            // Stops the countdown so it cannot auto-click ll_start while the screen is in the
            // background; the label goes back to its plain text.
            countdownDisposable!!.dispose()
        }

        // 恢复默认按钮状态
        val btnEnter = findViewById<Button>(R.id.btn_enter)
        btnEnter?.setText("     开始领金币     ")
    }

    override fun onResume() {
        super.onResume()
        // Returning from the ad player triggers onResume; only a verified reward leads to the
        // report and dialog.
        if (rewardGranted) {
            // 开始验证激励
            adPlatform = AdPlatform.CSJ
            // This runs only after a verified reward. rewardGranted is cleared before the request
            // starts, so each reward is reported once.
            rewardGranted = false
            // The response's TaskInterval sets the cooldown: a TaskInterval of 30 gives
            // cooldownEndTime = now + 30000 ms, and taps before then only show the too-often
            // toast.
            DataApi.reportIncentiveVideoScore(adPlatform!!, rewardAmount, this.createCallback() { response ->
                if (awardDialog != null) {
                    if (awardDialog != null) {
                        awardDialog!!.cancel()
                    }
                    awardDialog = null
                }
                // Any older dialog is cancelled first, so at most one award dialog is tracked at a
                // time.
                awardDialog = MyDialog(this@IncentiveVideoActivity, R.style.transparent_dialog)
                val view = LayoutInflater.from(this@IncentiveVideoActivity).inflate(R.layout.dialog_ad_award_detail, null)
                if (awardDialog != null) {
                    awardDialog!!.setCanceledOnTouchOutside(true)
                }

                if (awardDialog != null) {
                    awardDialog!!.setView(view)
                }

                if (view != null) {
                    val titleTv = view.findViewById<TextView>(R.id.award_title)
                    if (titleTv != null) {
                        titleTv.text = "视频奖励到账！"
                    }
                }

                if (view != null) {
                    val awardTv1 = view.findViewById<TextView>(R.id.tv1)
                    if (awardTv1 != null) {
                        awardTv1.text = "恭喜获得"
                    }
                }

                if (view != null) {
                    val coinsTv = view.findViewById<TextView>(R.id.coins_sum)
                    if (coinsTv != null) {
                        // Shows the amount confirmed by onRewardVerify; prepareRewardAd(false)
                        // later resets the field to 200, but this text is already set.
                        coinsTv.text = rewardAmount.toString()
                    }
                }

                if (view != null) {
                    val luckyLayout = view.findViewById<LinearLayout>(R.id.container)
                    if (luckyLayout != null) {
                        luckyLayout.visibility = View.GONE
                    }
                }

                if (view != null) {
                    val doubleLayout = view.findViewById<LinearLayout>(R.id.ll_button)
                    if (doubleLayout != null) {
                        doubleLayout.visibility = View.GONE
                    }
                }

                if (awardDialog != null) {
                    awardDialog!!.show()
                }

                if (awardDialog != null) {
                    val window = awardDialog!!.window
                    if (window != null) {
                        window.setLayout(AbViewUtil.dip2px(this@IncentiveVideoActivity, 300f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }

                // 5秒自动关闭弹框
                postDelayed(this@IncentiveVideoActivity, 5000L) {
                    // Reads the field when the delay ends, so it closes whichever dialog is
                    // current at that moment.
                    if (awardDialog != null) {
                        awardDialog!!.cancel()
                    }
                }

                // 设值时间间隔
                cooldownEndTime = System.currentTimeMillis() + response.TaskInterval * 1000

                // 重置成初始状态
                prepareRewardAd(false)
            })
        }
    }

    /**
     * 忽略倒计时中的异常
     */
    private class IgnoreErrorConsumer<T> : Consumer<Throwable> {
        /**
         * Empty on purpose: countdown errors are dropped instead of going to RxJava's default
         * error handler.
         */
        override fun accept(throwable: Throwable) {
        }

        companion object {
            /**
             * One shared instance serves every subscription, since the consumer keeps no state.
             */
            val instance: IgnoreErrorConsumer<*> = IgnoreErrorConsumer<Any>()
        }
    }

    /**
     * Gates the chained playback hints; cleared on completion, error or skip so pending steps show
     * nothing.
     */
    private var canShowHints = true

    private fun showHint(hint: String) {
        if (canShowHints) {
            ToastUtils.showToast(hint, Toast.LENGTH_LONG, Gravity.BOTTOM)
        }
    }

    /**
     * 启动返奖提示
     */
    private fun startRewardCountdown() {
        canShowHints = true
        // The delays are nested, so the hints come 1000, 6000, 11000 and 16000 after the ad shows,
        // each step checking canShowHints via showHint.
        postDelayed(canShowHints, 1000) {
            showHint("开始返奖，请勿退出...")
            postDelayed(canShowHints, 5000) {
                showHint("播放超过5秒，恭喜获得第一笔金币")
                postDelayed(canShowHints, 5000) {
                    showHint("播放超过10秒，恭喜获得第二笔金币")
                    postDelayed(canShowHints, 5000) {
                        showHint("播放超过15秒，恭喜获得第三笔金币")
                    }
                }
            }
        }
    }

    /**
     * 重启倒计时
     */
    private fun restartButtonCountdown() {
        // 取消上一次倒计时
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
        val btnEnter = findViewById<Button>(R.id.btn_enter)
        btnEnter?.setText("     开始领金币     ")
        // interval emits 0, 1, 2… one per second and take(9) keeps 0 to 8, so the label counts 8
        // down to 0; completion resets the label and clicks ll_start, which plays the video or
        // opens the fallback.
        countdownDisposable = Observable
                .interval(1, TimeUnit.SECONDS).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .iOToMain()
                .take(8 + 1)
                .subscribe({ second: Long ->
                    val btnEnter = findViewById<Button>(R.id.btn_enter)
                    // Example: at second = 3 the label shows "(5)".
                    btnEnter?.text = String.format(Locale.CHINA, "     开始领金币 (%s)", (8 - second))
                }, IgnoreErrorConsumer.instance, {
                    val btnEnter = findViewById<Button>(R.id.btn_enter)
                    btnEnter?.text = "     开始领金币     "
                    val linearLayout = findViewById<LinearLayout>(R.id.ll_start)
                    // performClick routes through onClick, so the fallback and cooldown checks
                    // still apply to this automatic start.
                    linearLayout?.performClick()
                })
    }
}
