/*
 * Typed BaseParam<TljAmountItem> token, used to parse the successful response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljAmountItem

class TljAmountType4 : TypeToken<BaseParam<TljAmountItem>>()
