/*
 * Captures BaseParam<BoxState> as a Gson TypeToken so the payload type survives erasure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class BoxStateType2 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>()
