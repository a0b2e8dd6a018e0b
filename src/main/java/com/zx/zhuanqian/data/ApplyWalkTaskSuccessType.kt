/*
 * Gson type token for BaseParam<ApplyWalkTaskItem>, used to parse a successful response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.ApplyWalkTaskItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class ApplyWalkTaskSuccessType : TypeToken<BaseParam<ApplyWalkTaskItem>>() {

}
