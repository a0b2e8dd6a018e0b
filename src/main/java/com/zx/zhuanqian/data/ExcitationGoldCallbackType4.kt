/*
 * Gson TypeToken subclass describing BaseParam with a GoldCoins payload.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExcitationGoldCallbackType4 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
