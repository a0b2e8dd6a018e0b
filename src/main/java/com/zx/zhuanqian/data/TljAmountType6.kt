/*
 * Wildcard BaseParam token, used to serialize the read or parse failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class TljAmountType6 : TypeToken<BaseParam<*>>()
