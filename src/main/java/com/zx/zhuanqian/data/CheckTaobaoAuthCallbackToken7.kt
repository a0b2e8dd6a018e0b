/*
 * Anonymous-subclass TypeToken giving Gson the runtime type BaseParam<TljCheckAuthItem>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken7 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>>()
