/*
 * Gson token that reads the connection-failure fallback JSON as BaseParam<TljOrderInfoItem>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType10 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>()
