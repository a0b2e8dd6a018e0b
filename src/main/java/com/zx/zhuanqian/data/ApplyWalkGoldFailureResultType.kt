/*
 * Gson type token for a BaseParam carrying WalkGoldListItem, used to parse the fallback result
 * after a transport failure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkGoldFailureResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>>()
