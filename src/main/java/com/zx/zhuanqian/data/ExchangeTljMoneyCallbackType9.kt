/*
 * Gson type token for BaseParam<*>, used to serialize the transport-failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType9 : TypeToken<DataApiImplCty.BaseParam<*>>()
