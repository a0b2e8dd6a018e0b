/*
 * Gson type token keeping the BaseParam<TljProfitItem> generic type at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljProfitItem

class TljProfitResultType : TypeToken<BaseParam<TljProfitItem>>() {}
