/*
 * A Gson TypeToken that captures BaseParam<Any?>? for reflective deserialization.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

class WithdrawWithAliPayAccountPost3 : a_2<DataApiImplCty.BaseParam<Any?>?>()
