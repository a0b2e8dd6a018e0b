/*
 * Captures BaseParam<ArrayList<GoldListItem>> as a Gson TypeToken so the list decodes to
 * GoldListItem elements.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class CashListType7 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
