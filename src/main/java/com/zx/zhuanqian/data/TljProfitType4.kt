/*
 * Type token of BaseParam<TljProfitItem>, used to parse successful response bodies.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljProfitItem

class TljProfitType4 : TypeToken<BaseParam<TljProfitItem>>() {}
