/*
 * Captures the type BaseParam<ArrayList<GoldListItem>> as a Gson TypeToken for decoding lists.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class CashListType2 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
