/*
 * A Gson token used to parse a successful goods info body into BaseParam of TljGoodsInfoItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoOkType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>>() {}
