/*
 * Captures BaseParam<Any?> as a Gson TypeToken, with the payload left as an untyped value.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType6 : TypeToken<DataApiImplCty.BaseParam<Any?>>()
