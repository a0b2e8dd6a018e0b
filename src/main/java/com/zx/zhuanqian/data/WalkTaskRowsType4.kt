/*
 * Full generic type WalkTaskRowsCallback parses a successful response body into.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WalkTaskRowsType4 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>>() {}
