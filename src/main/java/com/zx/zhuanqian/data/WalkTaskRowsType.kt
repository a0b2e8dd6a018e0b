/*
 * Gson type token for BaseParam wrapping an ArrayList of WalkTaskListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WalkTaskRowsType : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WalkTaskListItem>>>() {}
