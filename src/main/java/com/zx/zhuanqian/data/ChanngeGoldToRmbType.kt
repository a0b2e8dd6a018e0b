/*
 * Gson type token that keeps the generic type BaseParam<GoldCoins> available at runtime for
 * parsing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class ChanngeGoldToRmbType : TypeToken<BaseParam<GoldCoins>>() {

}
