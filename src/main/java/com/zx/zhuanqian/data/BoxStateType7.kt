/*
 * Captures BaseParam<BoxState> as a Gson TypeToken so the payload decodes as BoxState.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType7 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>()
