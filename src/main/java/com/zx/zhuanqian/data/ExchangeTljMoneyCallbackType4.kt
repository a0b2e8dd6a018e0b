/*
 * Type token for BaseParam<TljExchangeItem>, used to parse a successful response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType4 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljExchangeItem>>()
