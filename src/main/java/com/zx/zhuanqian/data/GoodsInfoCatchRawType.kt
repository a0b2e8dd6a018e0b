/*
 * A Gson type token for BaseParam with a wildcard payload, used to serialize the catch-path error.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoCatchRawType : TypeToken<DataApiImplCty.BaseParam<*>>() {}
