/*
 * Type token of BaseParam<TljProfitItem>, used to parse the onFailure error JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljProfitItem

class TljProfitType10 : TypeToken<BaseParam<TljProfitItem>>() {}
