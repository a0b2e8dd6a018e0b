/*
 * Gson type token that keeps BaseParam<TljOrderInfoItem>'s generic argument available at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType0 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>()
