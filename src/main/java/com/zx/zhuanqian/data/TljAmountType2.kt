/*
 * Typed BaseParam<TljAmountItem> token, used to parse back the non-successful-status fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljAmountItem

class TljAmountType2 : TypeToken<BaseParam<TljAmountItem>>()
