/*
 * Loads and shows one full-screen video ad from the openadsdk SDK, holding the loaded ad in the
 * companion field fullscreenAd. loadFullscreenAd and showFullscreenAd each pack their arguments
 * and a JoinPoint into an action closure and pass it to IgnoreAspect.ignore, which leads to
 * requestFullscreenAd or showFullscreenAdImpl. requestFullscreenAd reuses a cached ad or starts an
 * async load; the AdLoadListener stores the loaded ad and, when show is set, shows it on the main
 * thread. showFullscreenAdImpl plays the ad and clears the field. The companion init must set the
 * join point parts before either entry point runs.
 */
package app.mine.fragment

import app.ads.AdManager
import app.coroutine.AppLauncher
import app.coroutine.runOnMainThread
import app.download.AppPrefs
import app.download.MixUtils
import app.resource.AppResource as InteractiveAdLauncher
import app.ui.fragment.BaseFragment2
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

open class BaseMineFragment : BaseFragment2() {

    companion object {

        private var showFullscreenAdJoinPoint: JoinPoint.StaticPart? = null
        private var loadFullscreenAdJoinPoint: JoinPoint.StaticPart? = null

        /**
         * Shared cached ad, set by AdLoadListener when a load finishes and cleared by
         * showFullscreenAdImpl, so each ad plays once.
         */
        var fullscreenAd: TTFullScreenVideoAd? = null

        /**
         * onError does nothing, so a failed load leaves fullscreenAd unchanged and no ad is shown
         * even when show is true.
         */
        class AdLoadListener(val show: Boolean, val badUser: Boolean) : TTAdNative.FullScreenVideoAdListener {

            override fun onError(code: Int, message: String) {}

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                fullscreenAd = ad
                runOnMainThread {
                    if (show)
                        showFullscreenAd(badUser)
                }
            }

            override fun onFullScreenVideoCached() {}
        }

        /**
         * Attached only when badUser is true; skipping the video opens
         * InteractiveAdLauncher.openInteractiveAd, and the other events do nothing.
         */
        class AdInteractionListener : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {}

            override fun onAdVideoBarClick() {}

            override fun onAdClose() {}

            override fun onVideoComplete() {}

            override fun onSkippedVideo() {
                InteractiveAdLauncher.openInteractiveAd()
            }
        }

        init {
              initJoinPoints()
        }

        // Static join point parts for the methods run through IgnoreAspect.
        private fun initJoinPoints() {
            val factory = Factory("BaseMineFragment.kt", BaseMineFragment.Companion::class.java)
            showFullscreenAdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "showFullscreenAd", "com.zx.zhuanqian.ui.fragment.BaseMineFragment\$Companion", "boolean", "badUser", "", "boolean"), 57)
            loadFullscreenAdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "loadFullscreenAd", "com.zx.zhuanqian.ui.fragment.BaseMineFragment\$Companion", "boolean:boolean", "badUser:show", "", "void"), 87)
        }

        /**
         * A cached ad short-circuits this: it is shown only if show is true, and no new load
         * starts. Otherwise the load stops quietly on an empty code id, a false csjEnabled, a null
         * ttAdManager or a null ad native. joinPoint is not read.
         */
        fun requestFullscreenAd(badUser: Boolean, show: Boolean, joinPoint: JoinPoint) {
            fullscreenAd?.run {
                if (show)
                    showFullscreenAd(badUser)
                return
            }

            val codeId = ActivityStackManager.getApplicationContext().getString(R.string.csj_ad_fullscreen_video)
            if (codeId.isNullOrEmpty()) return
            if (!AdManager.csjEnabled) return
            AdManager.ttAdManager?.run {
                val adSlot = AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build()
                createAdNative(ActivityStackManager.getTopActivity())?.loadFullScreenVideoAd(adSlot, AdLoadListener(show, badUser))
            }
        }

        // The body runs in showFullscreenAdImpl, wrapped by IgnoreAspect.
        @IgnoreException
        fun showFullscreenAd(badUser: Boolean): Boolean {
            val joinPoint = Factory.makeJP(showFullscreenAdJoinPoint, this, this, Conversions.booleanObject(badUser))
            val aspect = IgnoreAspect.aspectOf()
            // State order must match what ShowFullscreenAdAction reads: the companion, boxed
            // badUser, then the JoinPoint.
            val args = arrayOf<Any>(this, Conversions.booleanObject(badUser), joinPoint)
            return Conversions.booleanValue(aspect.ignore(ShowFullscreenAdAction(args).linkClosureAndJoinPoint(69648)))
        }

        /**
         * Returns true only if a cached ad was there to show. Because fullscreenAd is cleared
         * afterwards, a second call returns false until a new load finishes. The !! throws when no
         * activity is on top.
         */
        fun showFullscreenAdImpl(badUser: Boolean, joinPoint: JoinPoint): Boolean {
            fullscreenAd?.let {
                if (badUser)
                    it.setFullScreenVideoAdInteractionListener(AdInteractionListener())
                val topActivity = ActivityStackManager.getTopActivity()
                it.showFullScreenVideoAd(topActivity!!)
                fullscreenAd = null
                return true
            }
            return false
        }

        /**
         * True only when ads are on, a user id and account info exist, TotalGoldCoinAmount is
         * strictly between 29000 and 110000, ToCardAmount is below 11, the market package is known
         * and installed, and the praise flag is false. For example, 30000 coins with 10 passes
         * these checks, while 110000 coins fails them.
         */
        fun isEligibleForFullscreenAd(): Boolean {
            ActivityStackManager.getApplicationContext()
            val marketPkg: String? = MixUtils.getMarketPkg()
            val prefs = AppPrefs
            val praised: Boolean = prefs.getValue(prefs.praiseShotscreenKey, false)
            if (AdManager.adEnabled && DataApi.userId != 0L && DataApi.userAccountInfo != null
                && DataApi.userAccountInfo!!.TotalGoldCoinAmount > 29000
                && DataApi.userAccountInfo!!.TotalGoldCoinAmount < 110000
                && DataApi.userAccountInfo!!.ToCardAmount < 11
                && !marketPkg.isNullOrEmpty() && AppLauncher.isPackageInstalled(marketPkg) && !praised) {
                return true
            }
            return false
        }

        // The body runs in requestFullscreenAd, wrapped by IgnoreAspect.
        @IgnoreException
        fun loadFullscreenAd(badUser: Boolean, show: Boolean) {
            val joinPoint = Factory.makeJP(loadFullscreenAdJoinPoint, this, this, Conversions.booleanObject(badUser), Conversions.booleanObject(show))
            val aspect = IgnoreAspect.aspectOf()
            // State order must match what LoadFullscreenAdAction reads: the companion, boxed
            // badUser, boxed show, then the JoinPoint.
            val args = arrayOf<Any>(this, Conversions.booleanObject(badUser), Conversions.booleanObject(show), joinPoint)
            aspect.ignore(LoadFullscreenAdAction(args).linkClosureAndJoinPoint(69648))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
