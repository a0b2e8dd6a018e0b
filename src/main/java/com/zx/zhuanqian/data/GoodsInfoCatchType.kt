/*
 * A Gson type token that parses the catch-path error back as BaseParam of TljGoodsInfoItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoCatchType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>>() {}
