/*
 * Gson type token that keeps TljAmountItem as BaseParam's type argument.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljAmountItem

class TljAmountOuterType : TypeToken<BaseParam<TljAmountItem>>()
