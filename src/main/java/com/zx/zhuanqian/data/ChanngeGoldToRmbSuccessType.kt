/*
 * Gson type token for BaseParam<GoldCoins>, used to parse a successful gold-to-RMB response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class ChanngeGoldToRmbSuccessType : TypeToken<BaseParam<GoldCoins>>() {

}
