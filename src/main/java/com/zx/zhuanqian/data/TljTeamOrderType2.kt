/*
 * Gson token that reads the non-success fallback JSON as BaseParam<TljOrderInfoItem>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType2 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>()
