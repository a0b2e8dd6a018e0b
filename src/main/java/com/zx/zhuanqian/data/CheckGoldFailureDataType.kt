/*
 * Gson type token for BaseParam<GoldCoins>, used to reparse the network-failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class CheckGoldFailureDataType : TypeToken<BaseParam<GoldCoins>>() {

}
