/*
 * Type token for BaseParam<TljExchangeItem>, used to parse the non-success fallback back.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExchangeTljMoneyCallbackType2: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljExchangeItem>>()
