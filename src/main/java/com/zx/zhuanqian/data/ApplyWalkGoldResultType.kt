/*
 * Gson type token for a BaseParam response whose payload is WalkGoldListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkGoldResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>>()
