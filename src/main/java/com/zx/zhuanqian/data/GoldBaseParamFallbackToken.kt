/*
 * Gson token for BaseParam with any payload; serializes body-parse-failure fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldBaseParamFallbackToken: TypeToken<DataApiImplCty.BaseParam<*>>()
