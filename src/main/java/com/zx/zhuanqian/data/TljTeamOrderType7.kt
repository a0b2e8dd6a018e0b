/*
 * Gson token that reads the exception-path fallback JSON as BaseParam<TljOrderInfoItem>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType7 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>()
