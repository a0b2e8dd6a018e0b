/*
 * Gson type token for BaseParam with an unknown type argument.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class SystemWithdrawInfoType9 : TypeToken<BaseParam<*>>()
