/*
 * Target type for the fallback that is built when reading or parsing the body fails.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WalkTaskRowsType7 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>>() {}
