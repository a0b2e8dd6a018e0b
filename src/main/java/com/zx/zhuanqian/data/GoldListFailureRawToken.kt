/*
 * Gson token for BaseParam with any payload; serializes onFailure list fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListFailureRawToken: TypeToken<DataApiImplCty.BaseParam<*>>()
