/*
 * Gson target type BaseParam<ArrayList<GoldListItem>> for deserializing onFailure fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListFailureToken: TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
