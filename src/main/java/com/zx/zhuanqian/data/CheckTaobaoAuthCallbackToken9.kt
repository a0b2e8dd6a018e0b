/*
 * TypeToken describing BaseParam<*> for Gson, with no concrete payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken9 : TypeToken<DataApiImplCty.BaseParam<*>>()
