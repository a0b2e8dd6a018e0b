/*
 * A Gson TypeToken that captures BaseParam<*>? for Gson serialization or parsing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

class WithdrawWithAliPayAccountPost4Child9 : a_2<DataApiImplCty.BaseParam<*>?>()
