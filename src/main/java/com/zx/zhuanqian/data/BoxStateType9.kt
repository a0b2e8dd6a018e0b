/*
 * Captures the type BaseParam<Any?> as a Gson TypeToken subclass for generic JSON handling.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType9 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
