/*
 * Gson type token for a BaseParam carrying WalkGoldListItem, used to parse the fallback result for
 * non-2xx replies.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkGoldFailedResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>>()
