/*
 * Gson target type BaseParam<GoldCoins> for deserializing non-success-status fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldCoinsErrorToken: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
