/*
 * Defines the contract a loader uses to decide which ad types and sources to load for a page,
 * whether each may load, and how slot configs are ranked; the rule is itself a Comparator over
 * AdSlotConfig. PriorityRuleDefaults holds the default behaviours as extension functions on
 * PriorityRule, which implementations call with the rule as receiver. Several of these defaults
 * read global values from AdFacade instead of using their arguments.
 */
package ad.display.control

import androidx.annotation.IntRange
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import app.ad.facade.AdFacade

/**
 * 表示广告加载的优先级规则。
 */
interface PriorityRule : Comparator<AdSlotConfig> {

    /**
     * 返回当前规则所处的位置。
     */
    fun currentPage(): Page

    /**
     * 根据加载广告的位置 [page] 返回广告需要加载的类型。
     */
    fun getTypesFor(page: Page): List<AdType<*, *>>

    /**
     * 根据加载广告的位置 [page] 返回广告需要的来源。
     */
    fun getSourceTypesFor(page: Page): List<AdSourceType>


    /**
     * 判断广告加载时需要满足的规则。
     *
     * @param type 需要被加载的广告类型。
     * @param adSourceType 需要被加载广告的来源类型。
     * @param page 当前广告的加载位置。
     */
    fun matches(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Boolean

    /**
     * @return 是否可以加载广告
     */
    fun canLoad(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Boolean

    /**
     * 判断广告加载的规则权重。
     *
     * @param adType 需要被加载的广告类型。
     * @param adSourceType 需要被加载广告的来源类型。
     * @param page 当前广告的加载位置。
     */
    fun getWeight(adType: AdType<*, *>, adSourceType: AdSourceType, page: Page): Float

    /**
     * Abstract here and in BasePriorityRule, like getWeight, so concrete rules must supply both.
     */
    fun getPriority(adType: AdType<*, *>, adSourceType: AdSourceType, page: Page): Int

    /**
     * JvmStatic with JvmName lets Java call these as static methods that take the rule as first
     * argument, for example PriorityRuleDefaults.compareByPriority(rule, a, b).
     */
    object PriorityRuleDefaults {
        @JvmStatic
        @JvmName("compareByPriority")
        fun PriorityRule.compareByPriority(a: AdSlotConfig?, b: AdSlotConfig?): Int {
            // Null configs sort after any non-null config.
            if (a == null && b == null) return 0
            if (a == null) return 1
            if (b == null) return -1
            // When both are weightless, equal minCount puts the smaller maxCount first; otherwise
            // the larger minCount wins. For example, minCount 3 against 1 gives b minus a = -2, so
            // a sorts first.
            if (a.weight == 0F && b.weight == 0F) {
                if (a.minCount == b.minCount) { // 根据保底数量
                    val diff = a.maxCount - b.maxCount
                    if (diff < 0) return -1
                    if (diff > 0) return 1
                    return 0
                } else {
                    val diff = b.minCount - a.minCount
                    if (diff < 0) return -1
                    if (diff > 0) return 1
                    return 0
                }
            } else if (a.weight == 0F) {
                // A zero-weight config sorts after any weighted one.
                return 1
            } else if (b.weight == 0F) {
                return -1
            } else {
                // Weighted configs rank by minCount per unit of weight, smaller first: minCount 2
                // at weight 4 gives 0.5 and minCount 3 at weight 2 gives 1.5, so the 0.5 config
                // comes first.
                val aIndex: Float = (a.minCount / a.weight)
                val bIndex: Float = (b.minCount / b.weight)
                // Equal ratios fall back to the smaller maxCount first, as in the weightless case.
                if (aIndex == bIndex) {
                    val diff = a.maxCount - b.maxCount
                    if (diff < 0) return -1
                    else if (diff > 0) return 1
                    return 0
                } else {
                    val diff: Float = bIndex - aIndex
                    if (diff > 0) return -1
                    else if (diff == 0f) return 0
                    return 1
                }
            }
        }

        /**
         * The result comes entirely from AdManager.check; the rule receiver is not consulted.
         */
        @JvmStatic
        @JvmName("matchesType")
        fun PriorityRule.matchesType(
            type: AdType<*, *>,
            adSourceType: AdSourceType,
            page: Page
        ) = AdManager.check(type, adSourceType, page)

        /**
         * Allows every combination; a rule that restricts loading must override canLoad.
         */
        @JvmStatic
        @JvmName("defaultCanLoad")
        fun PriorityRule.defaultCanLoad(
            type: AdType<*, *>, adSourceType: AdSourceType, page: Page,
        ): Boolean = true

        /**
         * Fixed at 1, the lowest value the IntRange annotation permits.
         */
        @JvmStatic
        @JvmName("defaultLoadPriority")
        @IntRange(from = 1, to = 3)
        fun PriorityRule.defaultLoadPriority(
            type: AdType<*, *>, adSourceType: AdSourceType, page: Page
        ): Int = 1

        /**
         * These defaults read AdFacade on every call, so they follow its current values
         * rather than a snapshot.
         */
        @JvmStatic
        @JvmName("defaultPreferredCount")
        fun PriorityRule.defaultPreferredCount(
            type: AdType<*, *>, sourceType: AdSourceType, page: Page
        ): Int = AdFacade.retryCount

        /**
         * Ignores its arguments and enables sources only while AdFacade.debug is true.
         */
        @JvmStatic
        @JvmName("defaultSourceEnabled")
        fun PriorityRule.defaultSourceEnabled(
            type: AdType<*, *>, sourceType: AdSourceType, page: Page
        ): Boolean = AdFacade.debug

        /**
         * Follows AdFacade.preload at call time.
         */
        @JvmStatic
        @JvmName("defaultFallbackEnabled")
        fun PriorityRule.defaultFallbackEnabled(): Boolean = AdFacade.preload
    }
}
