/*
 * A wildcard BaseParam Gson token, used to serialize the network-failure error object.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoFailRawType : TypeToken<DataApiImplCty.BaseParam<*>>() {}
