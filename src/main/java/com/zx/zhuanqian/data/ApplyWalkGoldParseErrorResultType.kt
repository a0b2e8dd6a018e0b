/*
 * Gson type token for a BaseParam carrying WalkGoldListItem, used to parse the fallback result
 * after a read or parse error.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkGoldParseErrorResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>>()
