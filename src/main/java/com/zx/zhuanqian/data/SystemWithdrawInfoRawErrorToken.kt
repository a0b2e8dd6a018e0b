/*
 * Wildcard BaseParam type, so serialization ignores the payload's declared type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class SystemWithdrawInfoRawErrorToken : TypeToken<DataApiImplCty.BaseParam<*>>(){}
