/*
 * Sets up the app's ad sources and placement strategies through AdFacade, driven by flags on this
 * object. applyAdConfig derives the per-source flags from one master switch. init applies it with
 * true, starts TTAdSdk when a csj id exists, and hands registerAdSources to runBlockOffMainThread.
 * registerAdSources blocks disabled types, requests ads and fills slot configs for each enabled
 * source, then binds strategies to fixed string keys. A splash index is kept apart in AppPrefs
 * under one key.
 */
package app.ads

import android.content.Context
import app.ad.facade.AdFacade
import app.ad.facade.config.create
import app.ad.facade.config.AdSlotConfig
import app.ad.own.fetch.OwnAdFetcher
import app.ad.strategy.ChanceAdStrategy
import app.ad.strategy.DetailAdStrategy
import app.ad.strategy.DialogAdStrategy
import app.ad.strategy.FallbackAdStrategy
import app.ad.strategy.NewsAdStrategy
import app.ad.strategy.NewsAdStrategy2
import app.ad.strategy.NewsDetailAdStrategy
import app.ad.strategy.NewsFeedAdStrategy
import app.ad.strategy.VideoAdStrategy
import app.ad.strategy.VideoDetailAdStrategy
import app.coroutine.CoroutineHelpers.runBlockOffMainThread
import app.download.AppPrefs
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.utils.getStringAnnotation
import com.zx.common.utils.screenHeight
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.ui.bridge.ad.DBImpl
import kotlin.math.roundToInt

object AdManager {
    // 程序是否可以使用广告
    var adEnabled = true
    /**
     * Returns the master switch, which is true until applyAdConfig stores another value.
     */
    fun isAdEnabled() = adEnabled
    fun isOwnEnabled() = ownEnabled
    // 是否集成广点通sdk
    var ylhEnabled = false
    /**
     * 是否集成穿山甲sdk
     */
    var csjEnabled = !getStringAnnotation(R.string.csj_ad_id).isNullOrEmpty()
        /**
         * Starts true only when the csj_ad_id string resource is non-empty; afterwards only
         * applyAdConfig changes it, and then it also needs the master switch.
         */
        private set
    // 是否集成自有广告
    var ownEnabled = true
        private set

    /**
     * Set only by init when csjEnabled is true; applyAdConfig(false) does not clear a stored
     * manager.
     */
    var ttAdManager: TTAdManager? = null
        private set

    // 开屏广告的位置
    private var splashIndex = 0

    /**
     * Reads the stored splash index with a random fallback and caches the result in splashIndex
     * before returning it.
     */
    fun loadSplashIndex(): Int {
        // Math.random() lies in [0, 1), so roundToInt gives 0 below 0.5 and 1 from 0.5 up, e.g.
        // 0.73 gives 1. The fallback is not saved here, so until setSplashIndex runs, two calls
        // may return different indexes.
        splashIndex = AppPrefs.getValue<Int>("ad_splash_index", (1 * Math.random()).roundToInt())
        return splashIndex
    }

    /**
     * Turns every source flag off and then disables AdFacade. registerAdSources is not run again
     * here.
     */
    fun disableAds() {
        applyAdConfig(false)
        AdFacade.disableAds()
    }

    /**
     * Calls applyAdConfig(true) first, so a call after disableAds turns every flag back on.
     */
    fun init(context: Context) {
        applyAdConfig(true)
        if (!adEnabled) return
        if (csjEnabled) {
            // 穿山甲
            ttAdManager = TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                    .appName(context.getString(R.string.csj_ad_name)) // 填写app名称
                    .appId(context.getString(R.string.csj_ad_id)) // 填写csj_ad_id
                    .titleBarTheme(0)
                    .needClearTaskReset()
                    .debug(false)
                    // 允许直接下载的网络类型
                    .directDownloadNetworkType(4, 5, 3)
                    .build()
            )
        }
        // registerAdSources enables AdFacade before registering, so a repeated init re-registers
        // every source.
        runBlockOffMainThread { registerAdSources() }
        NoCheatManager.initAdClickInfos()
    }

    /**
     * Derives every flag from enable: ylhEnabled is reset to false in all cases, csjEnabled needs
     * enable and a non-empty csj_ad_id, and ownEnabled copies enable. For example enable = true
     * with an empty id gives csjEnabled false, ownEnabled true. AdFacade is not touched here.
     */
    fun applyAdConfig(enable: Boolean) {
        adEnabled = enable
        // Because of this reset, the ylhEnabled branch of registerAdSources runs only if
        // ylhEnabled is set to true after applyAdConfig and before registration.
        ylhEnabled = false
        csjEnabled = adEnabled && !getStringAnnotation(R.string.csj_ad_id).isNullOrEmpty()
        ownEnabled = adEnabled
    }

    /**
     * Reads the flags as they stand at call time and never checks adEnabled itself. The strategy
     * bindings at the end run on every call, even with no source enabled; their keys are matched
     * as written, and each banner key gets its own NewsAdStrategy2.
     */
    fun registerAdSources() {
        // Because AdFacade is enabled unconditionally here, calling this after disableAds switches
        // AdFacade back on even while adEnabled is false.
        AdFacade.enableAds()
        if (!csjEnabled) {
            AdFacade.blockAdTypes(AdType.TYPE_CSJ_SELF_RENDER)
        }
        if (!ylhEnabled) {
            AdFacade.blockAdTypes(AdType.TYPE_TENCENT_MODEL)
        }

        AdFacade.initDatabase(DBImpl)

        if (csjEnabled) {
            // k is in 0..99 and each quarter picks one of four big slots, e.g. k = 30 picks the
            // video list big slot. The pick is made once per call and is used for Page.DIALOG in
            // both requestAd and the slot config, so the two agree.
            val k: Int = (Math.random() * 100).toInt()
            // 穿山甲
            val sPos: Int =
                if(k in 0..24){
                    R.string.csj_ad_news_list_big
                } else if (k in 25..49) {
                    R.string.csj_ad_video_list_big
                } else if (k in 50..74) {
                    R.string.csj_ad_news_details_big
                } else{
                    R.string.csj_ad_video_details_big
                }
            // 根据位置设置一个广告
            AdFacade.requestAd(Page.HOME_NEWS, AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(R.string.csj_ad_news_list_big))     // 首页-新闻列表
            // Each page gets one TYPE_CSJ_SELF_RENDER request with a fixed id: NEWS_DETAIL and
            // NEWS_DETAIL_LIST share the news details big id, while VIDEO_DETAIL uses the
            // one-small id and VIDEO_DETAIL_LIST the big one.
            AdFacade.requestAd(Page.HOME_VIDEO, AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(R.string.csj_ad_video_list_big))    // 首页-视频列表
            AdFacade.requestAd(Page.NEWS_DETAIL, AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(R.string.csj_ad_news_details_big))  // 新闻详情大图
            AdFacade.requestAd(Page.NEWS_DETAIL_LIST, AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(R.string.csj_ad_news_details_big))  // 新闻详情列表
            AdFacade.requestAd(Page.VIDEO_DETAIL, AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(R.string.csj_ad_video_details_one_small))//视频详情小图
            AdFacade.requestAd(Page.VIDEO_DETAIL_LIST, AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(R.string.csj_ad_video_details_big))   // 视频详情列表
            AdFacade.requestAd(
                Page.DIALOG,
                AdType.TYPE_CSJ_SELF_RENDER,
                getStringAnnotation(sPos)                               // 随机选取的大图广告位
            )

            // The banner slot config repeats the request ids per page, adds a TYPE_THREE id for
            // HOME_NEWS and every detail page, gives HOME_VIDEO only TYPE_SINGLE, and sets DIALOG
            // without a source type.
            val adSlotConfig = AdFacade.applyConfig(AdSlotConfig.bannerConfig)
            // Both sizes come from screenHeight only: with a height of 1100, TYPE_THREE gets
            // 366.67 and 850 (1100 / 3, 1100 * 85 / 110), and TYPE_SINGLE gets 1100 and about
            // 618.34 (1100 * 190 / 338).
            adSlotConfig.setAppId(appId = getStringAnnotation(R.string.csj_ad_id))
                .setName(name = getStringAnnotation(R.string.csj_ad_name))
                .setCodeId(Page.HOME_NEWS, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.csj_ad_news_list_big)) // 首页-新闻列表
                .setCodeId(Page.HOME_NEWS, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.csj_ad_news_list_three_small))
                .setCodeId(Page.HOME_VIDEO, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.csj_ad_video_list_big)) // 首页-视频列表
                .setCodeId(Page.NEWS_DETAIL, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.csj_ad_news_details_big)) // 新闻详情大图
                .setCodeId(Page.NEWS_DETAIL, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.csj_ad_news_details_three_small))
                .setCodeId(Page.NEWS_DETAIL_LIST, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.csj_ad_news_details_big)) // 新闻详情列表
                .setCodeId(Page.NEWS_DETAIL_LIST, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.csj_ad_news_details_three_small))
                .setCodeId(Page.VIDEO_DETAIL, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.csj_ad_video_details_one_small))//视频详情小图
                .setCodeId(Page.VIDEO_DETAIL, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.csj_ad_video_details_three_small))
                .setCodeId(Page.VIDEO_DETAIL_LIST, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.csj_ad_video_details_big))   // 视频详情列表
                .setCodeId(Page.VIDEO_DETAIL_LIST, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.csj_ad_video_details_three_small))
                .setCodeId(Page.DIALOG, codeId = getStringAnnotation(sPos))
                // 三小图尺寸
                .setSize(adSourceType = AdSourceType.TYPE_THREE, sizeF = create(screenHeight() / 3f, screenHeight() * 85f / 110))
                // 大图尺寸
                .setSize(adSourceType = AdSourceType.TYPE_SINGLE, sizeF = create(screenHeight() * 1f, screenHeight() * 190f / 338))
        }
        // The splash config takes a countdown of 3; the ids set without a Page come first, then
        // page-specific ones, and VIDEO_DETAIL and HOME_VIDEO get one id each without a source
        // type.
        if (ylhEnabled) {
            // 广点通
            val adSlotConfig = AdFacade.applyConfig(AdSlotConfig.splashConfig)
            adSlotConfig
                .setAppId(appId = getStringAnnotation(R.string.ylh_ad_id))
                .setCountdown(count = 3)
                .setPositionId(adSourceType = AdSourceType.TYPE_THREE, positionId = getStringAnnotation(R.string.ylh_ad_news_home_list_three_small))
                .setPositionId(adSourceType = AdSourceType.TYPE_SINGLE, positionId = getStringAnnotation(R.string.ylh_ad_news_home_list_big))
                .setPositionId(Page.VIDEO_DETAIL_LIST, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.ylh_ad_video_details_big))//视频详情
                .setPositionId(Page.VIDEO_DETAIL_LIST, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.ylh_ad_video_details_three_small))//视频详情小图
                .setPositionId(Page.NEWS_DETAIL_LIST, AdSourceType.TYPE_SINGLE, getStringAnnotation(R.string.ylh_ad_news_details_big))//新闻详情大图
                .setPositionId(Page.NEWS_DETAIL_LIST, AdSourceType.TYPE_THREE, getStringAnnotation(R.string.ylh_ad_news_details_three_small))
                .setPositionId(Page.VIDEO_DETAIL, positionId = getStringAnnotation(R.string.ylh_ad_video_list_one_small))
                .setPositionId(Page.HOME_VIDEO, positionId = getStringAnnotation(R.string.ylh_ad_video_home_list_big))       //首页视频列表
        }
        // Own ads need no external id: one request uses the literal id OWN, and the feed config
        // gets OwnAdFetcher as its loader.
        if (ownEnabled) {
            // 自有广告
            AdFacade.requestAd(type = AdType.TYPE_ONW_AD, id = "OWN")
            AdFacade.applyConfig(AdSlotConfig.feedConfig)
                .setLoader(OwnAdFetcher)
        }

        // 设置首页新闻列表下拉刷新广告
        AdFacade.setFeedConfig("id_hone_news_refresh", NewsAdStrategy())
        // 设置首页新闻列表加载更多广告
        AdFacade.setFeedConfig("id_home_news_load", ChanceAdStrategy())
        // 设置视频列表刷新广告
        AdFacade.setFeedConfig("id_home_video_refresh", VideoAdStrategy())
        // 设置视频列表加载更多广告
        AdFacade.setFeedConfig("id_home_video_load", NewsFeedAdStrategy())
        // 设置新闻详情列表广告
        AdFacade.setFeedConfig("id_detail_news_list", FallbackAdStrategy())
        // 设置新闻详情-开屏广告
        AdFacade.setSplashConfig("id_detail_news_big", NewsDetailAdStrategy())
        // 设置新闻详情-banner广告
        AdFacade.setBannerConfig("id_detail_news_three", NewsAdStrategy2())
        // 设置视频详情列表广告
        AdFacade.setFeedConfig("id_detail_video_list", VideoDetailAdStrategy())
        // 设置视频详情-开屏广告
        AdFacade.setSplashConfig("id_detail_video_big", DetailAdStrategy())
        // 设置视频详情-banner广告
        AdFacade.setBannerConfig("id_detail_video_three", NewsAdStrategy2())
        // 设置通用-插屏广告
        AdFacade.setNativeConfig("id_dialog", DialogAdStrategy())
    }

    /**
     * Saves under the same ad_splash_index key loadSplashIndex reads, so later loads return this
     * instead of a random fallback; any int is accepted.
     */
    fun setSplashIndex(index: Int) {
        splashIndex = index
        AppPrefs.putValue("ad_splash_index", splashIndex)
    }
}
