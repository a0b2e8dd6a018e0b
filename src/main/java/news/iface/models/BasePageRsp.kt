/*
 * Page response with total, next-page flag and rows; IsSuccess starts false.
 */
package news.iface.models

class BasePageRsp<BusinessParam>(var Total : Long, var HasNext: Boolean, var Rows: Array<BusinessParam>? = null) : BaseRsp<BusinessParam>(false, null)
