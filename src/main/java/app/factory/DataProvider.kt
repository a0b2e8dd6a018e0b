/*
 * Supplies the value an item binds, by default the object itself.
 */
package app.factory

/**
 * 数据源接口
 */
interface DataProvider {
    /**
     * 提供数据用以绑定使用，默认为自身
     */
    fun getData(): Any? {
        return this
    }
}
