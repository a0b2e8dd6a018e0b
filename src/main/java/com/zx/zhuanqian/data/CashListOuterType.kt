/*
 * Captures BaseParam<ArrayList<GoldListItem>> as a Gson TypeToken so list elements decode as
 * GoldListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class CashListOuterType : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
