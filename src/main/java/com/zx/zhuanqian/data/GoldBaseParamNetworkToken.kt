/*
 * Gson token for BaseParam with any payload; serializes offline/failure fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldBaseParamNetworkToken: TypeToken<DataApiImplCty.BaseParam<*>>()
