/*
 * Gson target type BaseParam<ArrayList<GoldListItem>> for deserializing non-success-status
 * fallbacks.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListResponseErrorToken: TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
