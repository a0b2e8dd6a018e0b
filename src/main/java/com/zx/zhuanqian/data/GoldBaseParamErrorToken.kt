/*
 * Gson token for BaseParam with any payload; serializes non-success-status fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldBaseParamErrorToken: TypeToken<DataApiImplCty.BaseParam<*>>()
