/*
 * Captures the type BaseParam<Any?> as a Gson TypeToken for an untyped payload.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExcitationGoldType9 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
