/*
 * A Gson TypeToken that captures BaseParam<*>?, used when serializing the 500 fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

class WithdrawWithAliPayAccountPost2Child1 : a_2<DataApiImplCty.BaseParam<*>?>()
