/*
 * A Gson TypeToken that captures BaseParam<Any?>?, used when parsing the fallback after an
 * exception.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

class WithdrawWithAliPayAccountPost2Child7 : a_2<DataApiImplCty.BaseParam<Any?>?>()
