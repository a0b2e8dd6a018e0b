/*
 * A wildcard BaseParam Gson token, used to serialize the error after a non-success status.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoErrorRawType :
    TypeToken<DataApiImplCty.BaseParam<*>>()
