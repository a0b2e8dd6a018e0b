/*
 * Gson type token that keeps TljGoodsDetailsItem as BaseParam's type argument, for deserializing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljGoodsDetailsItem

class TljGoodsDetailsOuterType : TypeToken<BaseParam<TljGoodsDetailsItem>>()
