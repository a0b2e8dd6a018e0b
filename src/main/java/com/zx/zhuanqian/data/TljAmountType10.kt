/*
 * Typed BaseParam<TljAmountItem> token, used to parse back the network-failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljAmountItem

class TljAmountType10 : TypeToken<BaseParam<TljAmountItem>>()
