/*
 * Type token for BaseParam<TljExchangeItem>, used to parse the serialized failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType10 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljExchangeItem>>()
