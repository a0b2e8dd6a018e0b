/*
 * Supplies the shared part of a PriorityRule. The page, ad types and source types are resolved
 * once through the subclass's currentPage, getTypesFor and getSourceTypesFor, and the types are
 * registered with AdType.getAll() during construction. Every other decision is delegated to the
 * extension functions in PriorityRule.PriorityRuleDefaults, so subclasses override only the open
 * hooks they need to change.
 */
package ad.display.control

import androidx.annotation.IntRange
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

abstract class BasePriorityRule : PriorityRule {

    /**
     * Computed on first access, but the init block below forces that access during construction.
     */
    val page: Page by lazy { currentPage() }

    val types: List<AdType<*, *>> by lazy { getTypesFor(page) }
    val sourceTypes: List<AdSourceType> by lazy { getSourceTypesFor(page) }

    /**
     * Reading types here evaluates page and types at once, so currentPage and getTypesFor run
     * while this base constructor is still executing.
     */
    init {
        addUniqueTypes(types)
    }

    override fun canLoad(
        type: AdType<*, *>,
        adSourceType: AdSourceType,
        page: Page,
    ): Boolean = PriorityRule.PriorityRuleDefaults.run { this@BasePriorityRule.defaultCanLoad(type, adSourceType, page) }

    /**
     * run brings PriorityRuleDefaults into scope, which its member extensions need, and the this@
     * label makes this rule their receiver; final, so every subclass matches through
     * AdManager.check.
     */
    final override fun matches(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Boolean =
        PriorityRule.PriorityRuleDefaults.run { this@BasePriorityRule.matchesType(type, adSourceType, page) }

    /**
     * Sorting with this rule puts null configs after all others and zero-weight configs after
     * weighted ones.
     */
    override fun compare(a: AdSlotConfig?, b: AdSlotConfig?): Int =
        PriorityRule.PriorityRuleDefaults.run { this@BasePriorityRule.compareByPriority(a, b) }

    open fun isFallbackEnabled(): Boolean =
        PriorityRule.PriorityRuleDefaults.run { this@BasePriorityRule.defaultFallbackEnabled() }

    /**
     * Adds only the given types that AdType.getAll() does not already contain.
     */
    fun addUniqueTypes(types: List<AdType<*, *>>) {
        // Example: when getAll() holds [A] and types is [A, B], only B is appended.
        AdType.getAll() += (types - AdType.getAll())
    }

    /**
     * Gives 1 unless overridden; the loaders in this package pin it at 1.
     */
    @IntRange(from = 1, to = 3)
    open fun getLoadPriority(
        type: AdType<*, *>,
        adSourceType: AdSourceType,
        page: Page,
    ): Int = PriorityRule.PriorityRuleDefaults.run {
        this@BasePriorityRule.defaultLoadPriority(type, adSourceType, page)
    }

    open fun getPreferredCount(
        type: AdType<*, *>,
        sourceType: AdSourceType,
        page: Page
    ): Int = PriorityRule.PriorityRuleDefaults.run {
        this@BasePriorityRule.defaultPreferredCount(type, sourceType, page)
    }

    open fun isSourceEnabled(
        type: AdType<*, *>,
        sourceType: AdSourceType,
        page: Page,
    ): Boolean = PriorityRule.PriorityRuleDefaults.run {
        this@BasePriorityRule.defaultSourceEnabled(type, sourceType, page)
    }
}
