package app.ad.feed

import com.bytedance.sdk.openadsdk.AdSlot
import com.zx.zhuanqian.R
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.api.AbsAdRepository
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import ad.loader.TwoKeyChain
import app.ad.facade.config.AdSize
import app.coroutine.CoroutineHelpers
import app.coroutine.MD5Utils
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeedAdRepository(private val page: Page) : AbsAdRepository<TTFeedAd>(page) {

    override fun getPage(): Page {
        return page
    }

    var adManager: TTAdManager? = null;

    /**
     * The manager must be created before super.load, so that fetchData reuses it instead of
     * building one.
     */
    override fun load(type: AdSourceType) {
        adManager = initAdManager(type)
        super.load(type)
    }

    /**
     * Failures and null results both resolve to an empty list, so the returned Observable emits
     * once and never signals an error.
     */
    override fun fetchData(page: Page, adSourceType: AdSourceType, limit: Int): Observable<List<TTFeedAd>> {
        val listener = SingleSubject.create<List<TTFeedAd>>()
        GlobalScope.launch(CoroutineHelpers.ioContext) {
            // The code id may be null when none was registered for this page and source type.
            val codeId = FeedAdRepository.getCodeId(page, adSourceType)
            val feedAdListener = object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(adNative: MutableList<TTFeedAd>?) {
                    if (adNative != null) {
                        // only image modes 4, 3 and 5 are delivered
                        val list = adNative.filter {
                            it.imageMode == 4
                                    || it.imageMode == 3
                                    || it.imageMode == 5
                        }
                        // Only ads whose imageMode is 4, 3 or 5 reach subscribers, so the list can
                        // be shorter than the requested count, or empty.
                        listener.onSuccess(list)
                    } else {
                        listener.onSuccess(ArrayList())
                    }
                }

                override fun onError(code: Int, message: String?) {
                    listener.onSuccess(ArrayList())
                }

            }
            // toInt() truncates the float size, so 1079.3 becomes 1079.
            val imageSize = FeedAdRepository.getImageSize(page, adSourceType)
            val adSlot = if (adSourceType == AdSourceType.csj) {
                AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageSize.width.toInt(), imageSize.height.toInt())
                    .setAdCount(getLoader().getRequestLimit(adSourceType))
                    .build()
            } else {
                AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageSize.width.toInt(), imageSize.height.toInt())
                    .setAdCount(getLoader().getRequestLimit(adSourceType))
                    .build()
            }
            // This reuses the manager cached by load(), so the SDK is initialised with the first
            // source type's config only.
            initAdManager(adSourceType).createAdNative(ActivityStackManager.getFirstActivity())
                .loadFeedAd(adSlot, feedAdListener)
        }
        return listener.toObservable()
    }

    fun buildConfig(type: AdSourceType?): TTAdConfig {
        val config =
            TTAdConfig.Builder() // appid
                .appId(FeedAdRepository.getAppId(getPage(), type))
                .appName(FeedAdRepository.getAppName(getPage(), type))
                .titleBarTheme(0)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(
                    4, 5, 3
                )
                .build()
        return config
    }

    companion object {
        /**
         * These stores live in the companion, so every repository instance shares them, keyed by
         * page and source type.
         */
        private val codeIdStore =
            lazy {
                TwoKeyChain<Page, AdSourceType, String>()
            }
        private val appIdStore =
            lazy {
                TwoKeyChain<Page, AdSourceType, String>()
            }
        private val appNameStore =
            lazy {
                TwoKeyChain<Page, AdSourceType, String>()
            }
        private val imageSizeStore =
            lazy {
                TwoKeyChain<Page, AdSourceType, AdSize>()
            }

        fun getAppIdStore(): TwoKeyChain<Page, AdSourceType, String> {
            return appIdStore.value
        }

        fun getCodeIdStore(): TwoKeyChain<Page, AdSourceType, String> {
            return codeIdStore.value
        }

        fun getAppNameStore(): TwoKeyChain<Page, AdSourceType, String> {
            return appNameStore.value
        }

        fun getImageSizeStore(): TwoKeyChain<Page, AdSourceType, AdSize> {
            return imageSizeStore.value
        }

        /**
         * Returns an empty string when nothing is registered, unlike getCodeId, which returns
         * null.
         */
        fun getAppId(page: Page?, type: AdSourceType?): String {
            return getAppIdStore().findPair(page, type) ?: ""
        }

        fun getCodeId(page: Page?, type: AdSourceType?): String? {
            return getCodeIdStore().findPair(page, type)
        }

        fun getAppName(page: Page?, type: AdSourceType?): String {
            return getAppNameStore().findPair(page, type) ?: ""
        }

        /**
         * A registered size wins. Otherwise the defaults come from screen height: at 1920 px,
         * csj_ch gets 640 x 1483.6 and other types get 1920 x 1079.3.
         */
        fun getImageSize(page: Page?, type: AdSourceType?): AdSize {
            return getImageSizeStore().findPair(page, type) ?: if (type == AdSourceType.csj_ch) {
                AdSize(
                    ExtensionsUtils.screenHeight() / 3f,
                    ExtensionsUtils.screenHeight() * 85f / 110
                )
            } else {
                AdSize(
                    ExtensionsUtils.screenHeight() * 1f,
                    ExtensionsUtils.screenHeight() * 190f / 338
                )
            }
        }

        fun setAppId(page: Page?, type: AdSourceType?, appId: String) {
            getAppIdStore().addPair(page, type, appId)
        }

        fun setCodeId2(page: Page?, type: AdSourceType?, codeId: String) {
            getCodeIdStore().addPair(page, type, codeId)
        }

        fun setAppName(page: Page?, type: AdSourceType?, name: String) {
            getAppNameStore().addPair(page, type, name)
        }

        fun setImageSize(page: Page?, type: AdSourceType?, size: AdSize) {
            getImageSizeStore().addPair(
                page, type, size
            )
        }
    }

    // image mode 4 maps to csj_ch, every other mode to csj
    init {
        parser = { item, _, _, _ ->
            if (item.imageMode == 4) AdSourceType.csj_ch
            else AdSourceType.csj
        }
    }

    override fun computeKey(data: TTFeedAd): String {
        // Ads with the same description, title and source get the same key. Null fields
        // concatenate as the text "null".
        return MD5Utils.encode("csj" + data.description + data.title + data.source)
    }

    /**
     * Only the first call initialises the SDK. Later calls return the cached manager whatever type
     * they pass.
     */
    fun initAdManager(type: AdSourceType?): TTAdManager {
        var layoutRes = R.layout.tt_video_detail_layout
        val manager = adManager
        return if (manager != null) {
            manager
        } else {
            TTAdSdk.init(
                ActivityStackManager.getApplicationContext(),
                buildConfig(type)
            ).apply {
                adManager = this
            }
        }
    }

}
