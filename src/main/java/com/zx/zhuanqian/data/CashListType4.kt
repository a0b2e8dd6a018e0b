/*
 * Captures BaseParam<ArrayList<GoldListItem>> as a Gson TypeToken subclass, keeping the element
 * type at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class CashListType4 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
