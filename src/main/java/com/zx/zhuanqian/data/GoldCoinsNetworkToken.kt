/*
 * Gson target type BaseParam<GoldCoins> for deserializing offline-request fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldCoinsNetworkToken: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
