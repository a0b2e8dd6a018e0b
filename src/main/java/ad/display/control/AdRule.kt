package ad.display.control

import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

/**
 * 广告规则类, 定义广告在不同页面和类型下是否允许显示
 * @param adType 广告类型, 可为空
 * @param adSourceType 广告来源类型, 可为空
 * @param page 页面类型, 可为空
 * @param allow 是否允许显示
 */
class AdRule(
    val adType: AdType<*, *>?,
    val adSourceType: AdSourceType?,
    val page: Page?,
    val allow: Boolean
) {

    /**
     * 广告规则注册表
     */
    companion object RuleRegistry {
        // 存储广告规则的列表
        private val rules = ArrayList<AdRule>()

        // 没有匹配规则时的默认结果
        var enabled = true

        /**
         * 添加新的广告规则
         * @param type 广告类型过滤器
         * @param adSourceType 广告来源类型过滤器
         * @param page 页面过滤器
         */
        fun addRule(
            type: AdType<*, *>? = null,
            adSourceType: AdSourceType? = null,
            page: Page? = null
        ) {
            // 查找匹配的规则
            val matchingRules = rules.withIndex()
                .firstOrNull { (_, rule) ->
                    rule.matches(type, adSourceType, page)
                }

            // 根据结果确定插入位置
            val index = matchingRules?.index ?: 0

            // 插入新规则
            rules.add(index, AdRule(type, adSourceType, page, false))
        }

        /**
         * 检查广告是否允许显示
         * @param type 广告类型
         * @param adSourceType 广告来源类型
         * @param page 页面类型
         * @return 是否允许显示
         */
        fun isAllowed(
            type: AdType<*, *>,
            adSourceType: AdSourceType,
            page: Page
        ): Boolean {
            // The first matching rule decides. addRule only creates rules with allow false, so any
            // match blocks the ad. With no match the result is enabled: after disableAds
            // this blocks everything, and after enableAds it allows everything.
            return rules.firstOrNull {
                it.matches(type, adSourceType, page)
            }?.allow ?: enabled
        }

        /**
         * 清除所有规则
         */
        fun clearRules() {
            // enabled is left as it is; callers set it separately.
            rules.clear()
        }
    }

    /**
     * 检查当前规则是否匹配给定条件
     * @param type 广告类型
     * @param adSourceType 广告来源类型
     * @param page 页面类型
     * @return 是否匹配
     */
    fun matches(
        type: AdType<*, *>?,
        adSourceType: AdSourceType?,
        page: Page?
    ): Boolean {
        // 检查广告类型是否匹配
        if (adType != type && adType != null) {
            // A null field in this rule is a wildcard. A null argument only matches a rule whose
            // same field is also null.
            return false
        }

        // 检查广告来源类型是否匹配
        if (this.adSourceType != adSourceType && this.adSourceType != null) {
            return false
        }

        // 检查页面是否匹配
        return this.page == page || this.page == null
    }
}
