/*
 * Gson TypeToken for BaseParam<TljCheckAuthItem>, preserving its generic argument at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken4 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>>()
