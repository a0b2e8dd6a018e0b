/*
 * Gson type token that captures the full generic type BaseParam<ApplyWalkTaskItem>, so parsing
 * builds typed items.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.ApplyWalkTaskItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class ApplyWalkTaskCatchDataType : TypeToken<BaseParam<ApplyWalkTaskItem>>() {

}
