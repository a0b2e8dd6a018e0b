/*
 * Gson TypeToken capturing BaseParam<TljCheckAuthItem> so parsing yields typed payload objects.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>>()
