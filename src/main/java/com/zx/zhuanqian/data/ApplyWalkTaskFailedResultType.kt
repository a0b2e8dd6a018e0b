/*
 * Gson type token for a BaseParam response whose payload is ApplyWalkTaskItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkTaskFailedResultType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.ApplyWalkTaskItem>>()
