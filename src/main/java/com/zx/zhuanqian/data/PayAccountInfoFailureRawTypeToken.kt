/*
 * Gson token for BaseParam<Any>, serializing the no-reply envelope.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PayAccountInfoFailureRawTypeToken : TypeToken<DataApiImplCty.BaseParam<Any>>()
