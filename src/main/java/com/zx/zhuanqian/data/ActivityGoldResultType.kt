/*
 * Gson type token for a BaseParam response whose payload is GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ActivityGoldResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
