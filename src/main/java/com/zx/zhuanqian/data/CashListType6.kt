/*
 * Captures the type BaseParam<Any?> as a Gson TypeToken for untyped payloads.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CashListType6 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
