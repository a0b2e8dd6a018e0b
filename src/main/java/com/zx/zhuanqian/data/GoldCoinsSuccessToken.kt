/*
 * Gson target type BaseParam<GoldCoins> for parsing a successful response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldCoinsSuccessToken: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
