/*
 * Gson type token describing a BaseParam whose payload is a TljMoneyItem, for parsing with
 * generics kept.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljMoneyItem

class TljMoneyTypeToken : TypeToken<BaseParam<TljMoneyItem>>()
