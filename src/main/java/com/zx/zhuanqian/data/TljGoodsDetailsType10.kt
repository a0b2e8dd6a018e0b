/*
 * Gson type token for BaseParam<TljGoodsDetailsItem>; the subclass keeps the type argument at
 * runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljGoodsDetailsItem

class TljGoodsDetailsType10 : TypeToken<BaseParam<TljGoodsDetailsItem>>()
