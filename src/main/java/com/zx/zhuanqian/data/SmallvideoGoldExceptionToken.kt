/*
 * Gson token parsing the exception-path fallback as BaseParam of GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldExceptionToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
