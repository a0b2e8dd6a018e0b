/*
 * A Gson token that parses the network-failure error back as BaseParam of TljGoodsInfoItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoFailType :
    TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>>()
