package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/**
 * Response shape for this call: BaseParam carrying GoldCoins as its data.
 */
class SmallvideoGoldBaseToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
