/*
 * Gson type token describing BaseParam wrapping an ArrayList of GoldListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
