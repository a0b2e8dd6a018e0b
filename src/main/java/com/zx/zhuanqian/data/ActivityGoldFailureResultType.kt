/*
 * Gson type token for a BaseParam carrying GoldCoins, used to parse the fallback result after a
 * transport failure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ActivityGoldFailureResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
