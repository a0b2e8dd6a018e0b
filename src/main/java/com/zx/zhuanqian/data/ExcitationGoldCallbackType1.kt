/*
 * Gson type token for BaseParam with a wildcard payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ExcitationGoldCallbackType1: TypeToken<DataApiImplCty.BaseParam<*>>()
