/*
 * Gson TypeToken for BaseParam whose type argument is a wildcard.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTaobaoAuthCallbackToken6 : TypeToken<DataApiImplCty.BaseParam<*>>()
