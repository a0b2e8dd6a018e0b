package ad.display.control

/**
 * 去除广告存储
 */
interface AdRemovalStore {

    /**
     * 去除广告
     */
    fun removeAd(id: String)

    /**
     * 是否去除广告
     */
    fun hasAdRemoved(id: String): Boolean
}
