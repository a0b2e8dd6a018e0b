/*
 * Target type WalkTaskRowsCallback parses the fallback into after a non-2xx status.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WalkTaskRowsType2 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>>() {}
