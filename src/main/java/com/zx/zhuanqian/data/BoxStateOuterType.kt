/*
 * Captures the type BaseParam<BoxState> as a Gson TypeToken, which keeps generic details at
 * runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateOuterType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>()
