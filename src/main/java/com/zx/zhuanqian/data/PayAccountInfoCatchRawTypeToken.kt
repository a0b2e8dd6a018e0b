/*
 * Gson token for BaseParam<Any>, serializing the parse-exception envelope.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PayAccountInfoCatchRawTypeToken : TypeToken<DataApiImplCty.BaseParam<Any>>()
