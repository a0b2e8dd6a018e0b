/*
 * Gson TypeToken describing BaseParam with a wildcard, unknown type argument.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken1 : TypeToken<DataApiImplCty.BaseParam<*>>()
