/*
 * A Gson type token for BaseParam carrying TljGoodsInfoItem; the anonymous subclass keeps the
 * generic type at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoOuterType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>>() {}
