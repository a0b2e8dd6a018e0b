/*
 * Captures BaseParam<GoldCoins> as a Gson TypeToken so the payload decodes as GoldCoins.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExcitationGoldType7 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
