/*
 * Gson type token for BaseParam<*>, used to serialize the fallback object.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType1: TypeToken<DataApiImplCty.BaseParam<*>>()
