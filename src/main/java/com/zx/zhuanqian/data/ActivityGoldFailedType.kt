/*
 * Wildcard BaseParam type token that ActivityGoldHttpCallback uses to serialize its synthetic 500
 * result for non-2xx replies.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class ActivityGoldFailedType : TypeToken<DataApiImplCty.BaseParam<*>>()
