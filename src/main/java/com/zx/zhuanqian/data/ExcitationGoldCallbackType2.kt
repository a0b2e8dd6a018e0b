/*
 * Captures BaseParam<GoldCoins> as a runtime Type for Gson parsing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExcitationGoldCallbackType2: TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
