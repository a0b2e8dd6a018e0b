/*
 * Captures the type BaseParam<BoxState> as a Gson TypeToken for generic decoding.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType10 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>()
