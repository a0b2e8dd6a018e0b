/*
 * A Gson TypeToken that captures BaseParam<Any?>?, used when parsing a successful server body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

class WithdrawWithAliPayAccountPost2Child4 : a_2<DataApiImplCty.BaseParam<Any?>?>()
