/*
 * Captures BaseParam<Any?> as a Gson TypeToken, with the payload left untyped.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CashListType1 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
