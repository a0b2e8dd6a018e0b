/*
 * Captures DataApiImplCty.BaseParam<Any> as a Gson token for generic (de)serialization.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPostOneCreateErrorBaseRspToJson1 :
    TypeToken<DataApiImplCty.BaseParam<Any>>()
