/*
 * Wildcard BaseParam token, used to serialize the non-successful-status fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class TljAmountType1 : TypeToken<BaseParam<*>>()
