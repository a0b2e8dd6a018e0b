/*
 * Gson target type BaseParam<ArrayList<GoldListItem>> for deserializing parse-failure fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListFallbackToken: TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
