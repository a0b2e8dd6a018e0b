/*
 * Captures the full BaseParam<TljCheckAuthItem> type for Gson, surviving generic erasure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken2 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>>()
