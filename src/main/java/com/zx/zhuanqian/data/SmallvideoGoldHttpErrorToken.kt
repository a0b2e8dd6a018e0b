/*
 * Gson token parsing the status-error fallback into BaseParam of GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldHttpErrorToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
