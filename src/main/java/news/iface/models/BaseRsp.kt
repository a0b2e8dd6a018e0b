/*
 * Generic response carrying a success flag and an optional typed payload.
 */
package news.iface.models

open class BaseRsp<BusinessParam>(var IsSuccess: Boolean, var BusParam: BusinessParam? = null)
