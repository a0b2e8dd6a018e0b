package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/**
 * Gson type for a BaseParam whose data field is a TljExchangeItem.
 */
class ExchangeTljMoneyType: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljExchangeItem>>()
