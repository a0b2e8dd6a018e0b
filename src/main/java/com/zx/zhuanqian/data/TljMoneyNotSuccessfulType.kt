/*
 * Gson type token for a BaseParam carrying a TljMoneyItem, used to parse the non-2xx fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljMoneyItem

class TljMoneyNotSuccessfulType : TypeToken<BaseParam<TljMoneyItem>>()
