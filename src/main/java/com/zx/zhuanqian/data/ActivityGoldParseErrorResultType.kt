/*
 * Gson type token for a BaseParam carrying GoldCoins, used to parse the fallback result after a
 * read or parse error.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ActivityGoldParseErrorResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
