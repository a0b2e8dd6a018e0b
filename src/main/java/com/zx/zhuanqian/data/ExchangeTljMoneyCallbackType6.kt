/*
 * Gson type token for BaseParam<*>, used to serialize the parse-error fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType6 : TypeToken<DataApiImplCty.BaseParam<*>>()
