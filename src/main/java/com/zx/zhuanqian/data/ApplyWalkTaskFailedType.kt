/*
 * Wildcard BaseParam type token, with no fixed payload type, for serializing a BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkTaskFailedType : TypeToken<DataApiImplCty.BaseParam<*>>()
