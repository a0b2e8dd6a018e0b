/*
 * Captures BaseParam<*> as a reflective Type for Gson serialization calls.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CreateErrorBaseRspType30: TypeToken<DataApiImplCty.BaseParam<*>>()
