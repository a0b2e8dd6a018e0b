/*
 * Gson target type BaseParam<GoldCoins> for deserializing body-parse-failure fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldCoinsFallbackToken: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
