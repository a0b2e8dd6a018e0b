/*
 * Captures BaseParam<ArrayList<GoldListItem>> as a Gson TypeToken so list elements keep their
 * type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class CashListType10 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
