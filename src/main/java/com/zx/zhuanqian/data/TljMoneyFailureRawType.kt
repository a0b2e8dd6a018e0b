/*
 * Gson type token for a BaseParam with any payload, used to serialize the transport-failure
 * fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class TljMoneyFailureRawType : TypeToken<BaseParam<*>>()
