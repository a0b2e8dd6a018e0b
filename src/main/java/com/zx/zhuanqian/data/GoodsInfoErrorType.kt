/*
 * A Gson token that reads the non-success-status error back as BaseParam of TljGoodsInfoItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoodsInfoErrorType :
    TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>>()
