/*
 * Gson type token describing a BaseParam whose payload is a TljOrderInfoItem, so Gson keeps the
 * generic argument.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljOrderInfoItem

class TljMyOrderFailureType : TypeToken<BaseParam<TljOrderInfoItem>>()
