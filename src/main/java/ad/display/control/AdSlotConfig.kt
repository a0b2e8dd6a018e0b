package ad.display.control

import app.ad.facade.AdFacade
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType

/**
 * 广告位配置对象
 *
 * 用于管理广告位的配置信息,包括广告类型、广告源类型、优先级等属性
 *
 * @property adType 广告类型
 * @property sourceType 广告源类型
 * @property priority 优先级,默认为1
 * @property maxCount 最大展示数量,默认为0
 * @property minCount 最小展示数量,默认为0
 * @property weight 权重,默认为0
 * @property enabled 是否启用,默认根据AdFacade的debug模式决定
 * @param retryCount 重试次数,默认为AdFacade的重试次数,不会被保存
 * @param flag 标志位,默认为true,不会被保存
 */
class AdSlotConfig(
    val adType: AdType<*, *>,
    val sourceType: AdSourceType,
    var priority: Int = 1,
    var maxCount: Int = 0,
    var minCount: Int = 0,
    var weight: Float = 0F,
    var enabled: Boolean = AdFacade.debug,
    retryCount: Int = AdFacade.retryCount,
    flag: Boolean = true
) {
    /**
     * 设置等级(空实现)
     * @param priority 等级值
     */
    fun setLevel(priority: Int) {
    }

    /**
     * 设置标志位(空实现)
     * @param flag 标志值
     */
    fun setFlag(flag: Boolean) {
    }

    /**
     * 配置注册表对象
     */
    companion object AdSlotConfigRegistry {
        /**
         * 配置注册表
         */
        private val registry = LinkedHashMap<
                Pair<AdType<*, *>, AdSourceType>, AdSlotConfig>()

        /**
         * 创建并注册新的广告配置
         *
         * @param type 广告类型
         * @param sourceType 广告源类型
         * @return 新创建的广告配置对象
         */
        fun create(
            type: AdType<*, *>,
            sourceType: AdSourceType
        ): AdSlotConfig {
            // 创建广告配置对象
            val config = AdSlotConfig(
                type,
                sourceType
            )
            // 将配置保存到注册表
            registry[type to sourceType] = config
            // A second create for the same type and source pair replaces the earlier entry. find
            // then returns the new object, and any caller still holding the old one has an
            // unregistered copy. Defaults such as enabled and retryCount are read from AdFacade on
            // each construction.
            return config
        }

        /**
         * 查找指定广告类型和广告源类型的配置
         *
         * @param type 广告类型
         * @param sourceType 广告源类型
         * @return 找到的广告配置对象,未找到则返回null
         */
        fun find(
            type: AdType<*, *>,
            sourceType: AdSourceType
        ): AdSlotConfig? = registry[type to sourceType]
    }
}
