package app.factory

/**
 * 数据变化标志接口
 */
interface KeyProvider {
    /**
     * 根据[data]生成数据变化标志值（仅标志，不传输任何内容），默认为[data]的hashcode（为空时为0）
     * 一般如果有主键用主键，或者用hashcode
     */
    fun keyOf(data: Any?): Long = data.hashCode().toLong()
}
