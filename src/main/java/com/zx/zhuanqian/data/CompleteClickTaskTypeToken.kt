/*
 * Captures the BaseParam<GoldCoins> generic type so Gson can deserialize it.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CompleteClickTaskTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(){}
