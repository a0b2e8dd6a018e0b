/*
 * Keeps the full generic type so onFailure's fallback is parsed into the success shape.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WalkTaskRowsType10 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>>() {}
