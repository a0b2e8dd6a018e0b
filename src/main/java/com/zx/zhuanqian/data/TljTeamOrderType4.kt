/*
 * Gson token used to parse successful response bodies into BaseParam<TljOrderInfoItem>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType4 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>()
