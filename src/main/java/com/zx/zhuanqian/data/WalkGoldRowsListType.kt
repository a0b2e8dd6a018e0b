/*
 * Gson type token for a BaseParam whose data is an ArrayList of WalkGoldListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.WalkGoldListItem
import java.util.ArrayList

class WalkGoldRowsListType : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>()
