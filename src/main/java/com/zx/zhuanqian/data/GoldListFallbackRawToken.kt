/*
 * Gson token for BaseParam with any payload; serializes list parse-failure fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListFallbackRawToken: TypeToken<DataApiImplCty.BaseParam<*>>()
