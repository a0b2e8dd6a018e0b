/*
 * Wildcard BaseParam type token that ApplyWalkGoldHttpCallback uses to serialize its synthetic 500
 * result after a transport failure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkGoldFailureType : TypeToken<DataApiImplCty.BaseParam<*>>()
