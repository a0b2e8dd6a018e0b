/*
 * Gson type token for a BaseParam carrying GoldCoins, used to parse the fallback result for
 * non-2xx replies.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ActivityGoldFailedResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
