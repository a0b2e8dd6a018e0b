/*
 * Star-projected token for serializing the non-success-status fallback BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldHttpErrorRawToken : TypeToken<DataApiImplCty.BaseParam<*>>()
