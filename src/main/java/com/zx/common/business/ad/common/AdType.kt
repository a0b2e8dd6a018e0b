/*
 * Pairs an ad data class with the repository class that binds it, and keeps every constructed pair
 * in a shared list. Each instance adds itself from its init block, so the three constants fill the
 * list when the companion initializes. createRepository builds a repository by reflection from a
 * Page. findByRepository maps a repository object back to its pair by comparing its exact runtime
 * class.
 */
package com.zx.common.business.ad.common

import androidx.annotation.Keep
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.common.business.ad.repository.page.own.OwnAdData
import ad.loader.AdBinder
import ad.tencent.nativead.TencentNativeAdRepository
import app.ad.feed.FeedAdRepository
import app.ad.repository.own.OwnAdRepository

@Keep
class AdType<T, R : AdBinder<T>>(val type: Class<T>, val repositoryType: Class<out R>) {
    companion object {
        /**
         * This must be declared before the constants, since their init blocks reach it through
         * addType during companion initialization.
         */
        private val all = ArrayList<AdType<*, *>>()
        val TYPE_TENCENT_MODEL = AdType(NativeExpressADView::class.java, TencentNativeAdRepository::class.java)
        val TYPE_ONW_AD = AdType(OwnAdData::class.java, OwnAdRepository::class.java)
        val TYPE_CSJ_SELF_RENDER = AdType(TTFeedAd::class.java, FeedAdRepository::class.java)

        /**
         * The repository class needs a public constructor taking a single Page; otherwise
         * getConstructor throws. The result is cast unchecked to the caller's T.
         */
        fun <R, T : AdBinder<R>> createRepository(page: Page, adType: AdType<R, *>): T {
            return adType.repositoryType
                .getConstructor(Page::class.java)
                .newInstance(page) as T
        }

        fun getAll(): ArrayList<AdType<*, *>> {
            return all
        }

        fun getCsjSelfRender(): AdType<TTFeedAd, FeedAdRepository> {
            return TYPE_CSJ_SELF_RENDER
        }

        fun getOwnAd(): AdType<OwnAdData, OwnAdRepository> {
            return TYPE_ONW_AD
        }

        fun getTencentModel(): AdType<NativeExpressADView, TencentNativeAdRepository> {
            return TYPE_TENCENT_MODEL
        }

        /**
         * The match is on the exact class, so a subclass of a registered repository class yields
         * null.
         */
        fun <T> findByRepository(repository: AdBinder<T>): AdType<T, *>? {
            getAll().forEach {
                if (it.repositoryType == repository.javaClass) {
                    return it as AdType<T, *>
                }
            }
            return null
        }

        private val values = ArrayList<AdType<*, *>>()

        fun getValues(): ArrayList<AdType<*, *>> {
            return values
        }

        private fun addType(type: AdType<*, *>) {
            // AdType does not override equals, so contains checks identity; each new instance is
            // added once.
            if (getAll().contains(type)) {
                return
            }
            getAll().add(type)
        }
    }

    init {
        addType(this)
    }

    override fun toString(): String {
        return "AdType(type=$type, repositoryType=$repositoryType)"
    }
}
