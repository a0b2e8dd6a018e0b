/*
 * Captures the generic type BaseParam<BoxState> as a Gson TypeToken subclass.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType4 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>()
