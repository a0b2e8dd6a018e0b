/*
 * Star-projected token used to write the network-failure fallback as JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SmallvideoGoldFailureRawToken : TypeToken<DataApiImplCty.BaseParam<*>>()
