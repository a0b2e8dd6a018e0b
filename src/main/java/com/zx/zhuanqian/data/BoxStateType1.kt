/*
 * Captures BaseParam<Any?> as a Gson TypeToken, used for generic serialization without a fixed
 * payload.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType1 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
