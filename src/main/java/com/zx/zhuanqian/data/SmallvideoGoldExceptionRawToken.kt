/*
 * Star-projected Gson type token used to serialize the fallback BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldExceptionRawToken : TypeToken<DataApiImplCty.BaseParam<*>>()
