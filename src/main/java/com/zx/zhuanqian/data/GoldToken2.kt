/*
 * Gson type token; the nullable markers vanish at runtime, leaving BaseParam of GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class GoldToken2 : TypeToken<BaseParam<GoldCoins?>?>()
