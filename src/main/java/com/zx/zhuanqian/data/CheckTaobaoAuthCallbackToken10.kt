/*
 * Gson TypeToken keeping BaseParam<TljCheckAuthItem>'s type argument despite erasure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken10 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>>()
