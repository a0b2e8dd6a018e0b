/*
 * Gson token for BaseParam with any payload; serializes non-success-status list fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListResponseErrorRawToken: TypeToken<DataApiImplCty.BaseParam<*>>()
