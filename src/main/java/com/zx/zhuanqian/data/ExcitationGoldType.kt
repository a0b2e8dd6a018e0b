/*
 * Gson type token exposing BaseParam<GoldCoins> through its type property.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExcitationGoldType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>()
