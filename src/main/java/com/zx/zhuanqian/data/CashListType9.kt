/*
 * Captures BaseParam<Any?> as a Gson TypeToken, where the payload has no fixed type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CashListType9 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
