/*
 * Gson type token that ApplyWalkGoldHttpCallback uses to parse a successful reply body into a
 * WalkGoldListItem BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ApplyWalkGoldSuccessType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>>()
