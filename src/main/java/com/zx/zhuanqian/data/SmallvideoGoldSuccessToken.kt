/*
 * Gson token for parsing a successful body into BaseParam of GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldSuccessToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
