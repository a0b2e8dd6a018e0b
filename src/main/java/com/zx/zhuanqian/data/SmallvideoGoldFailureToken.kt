/*
 * Token that reads the network-failure fallback back as BaseParam of GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldFailureToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
