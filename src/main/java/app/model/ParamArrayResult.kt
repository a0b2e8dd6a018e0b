package app.model

/**
 * 返回数据的基类
 *
 *  array类型集合封装
 */
class ParamArrayResult<BusinessParam> (
    var total: Long,
    var flag:Boolean,
    var items:Array<BusinessParam>
): GenericResult<BusinessParam>( )
