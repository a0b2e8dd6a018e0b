/*
 * Type token for BaseParam<TljExchangeItem>, used to parse the parse-error fallback back.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType7 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljExchangeItem>>()
