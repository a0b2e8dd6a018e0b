/*
 * Gson type token describing BaseParam wrapping an ArrayList of OwnAdListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class OwnAdsToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>()
