package app.ad.facade.config

import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData
import ad.tencent.nativead.TencentNativeAdRepository
import app.ad.feed.FeedAdRepository
import app.ad.repository.own.OwnAdRepository
import io.reactivex.Observable as RxStream

/**
 * Being sealed, the only configs are the nested objects; their setters write to shared
 * repositories and return the object for chaining.
 */
sealed class AdSlotConfig {
    object FeedConfig : AdSlotConfig() {
        fun setDataSource(
            function: ((Page, AdSourceType, Int) -> RxStream<List<OwnAdData>>)?
        ): FeedConfig {
            // The factory goes to OwnAdRepository for every page; null is passed through as given.
            OwnAdRepository.setSourceFactory(function)
            return this
        }

        /**
         * Adapts a FeedLoader to the lambda form, but returns Unit, so it cannot be chained.
         */
        fun setLoader(initializer: FeedLoader) {
            setDataSource { page, adSourceType, count ->
                initializer.load(page, adSourceType, count)
            }
        }

        interface FeedLoader {
            fun load(page: Page, adSourceType: AdSourceType, count: Int): RxStream<List<OwnAdData>>
        }
    }

    object BannerConfig : AdSlotConfig() {
        /**
         * Null page or adSourceType is handed to FeedAdRepository unchanged.
         */
        fun setAppId(page: Page? = null, adSourceType: AdSourceType? = null, appId: String) = run {
            FeedAdRepository.setAppId(page, adSourceType, appId)
            this
        }

        fun setCodeId(page: Page? = null, adSourceType: AdSourceType? = null, codeId: String) = run {
            FeedAdRepository.setCodeId(page, adSourceType, codeId)
            this
        }

        fun setName(page: Page? = null, adSourceType: AdSourceType? = null, name: String) = run {
            FeedAdRepository.setName(page, adSourceType, name)
            this
        }

        fun setSize(page: Page? = null, adSourceType: AdSourceType? = null, sizeF: AdSize) = run {
            FeedAdRepository.setSize(page, adSourceType, sizeF)
            this
        }
    }

    object SplashConfig : AdSlotConfig() {
        fun setCountdown(
            page: Page? = null, adSourceType: AdSourceType? = null, count: Int
        ) = run {
            // count reaches the repository without a range check.
            TencentNativeAdRepository.setCountdown(page, adSourceType, count)
            this
        }

        fun setAppId(page: Page? = null, adSourceType: AdSourceType? = null, appId: String) =
            run {
                // An empty appId skips the repository call, leaving any earlier value in place,
                // yet still returns this.
                if (appId.isNotEmpty()) TencentNativeAdRepository.setAppId(
                    page, adSourceType, appId
                )
                this
            }

        fun setPositionId(
            page: Page? = null, adSourceType: AdSourceType? = null, positionId: String
        ) = run {
            // Same rule as setAppId: an empty positionId is ignored.
            if (positionId.isNotEmpty()) TencentNativeAdRepository.setPositionId(
                page, adSourceType, positionId
            )
            this
        }
    }

    companion object {
        /**
         * The lazy wrappers hand back the existing singleton objects, so each is the same instance
         * as its object name.
         */
        val splashConfig: SplashConfig by lazy { SplashConfig }
        val feedConfig: FeedConfig by lazy { FeedConfig }
        val bannerConfig: BannerConfig by lazy { BannerConfig }
    }
}
