package app.model

/**
 * 返回数据的基类
 */

open class GenericResult<BusinessParam>(
    var enabled: Boolean = false,
    var payload:BusinessParam? = null) {

}
