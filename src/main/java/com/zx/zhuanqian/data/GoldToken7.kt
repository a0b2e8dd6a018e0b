/*
 * Gson type token preserving the generic type BaseParam of GoldCoins through subclassing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class GoldToken7 : TypeToken<BaseParam<GoldCoins>>()
