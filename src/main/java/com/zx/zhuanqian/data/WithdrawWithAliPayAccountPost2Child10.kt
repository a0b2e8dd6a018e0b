/*
 * A Gson TypeToken that captures BaseParam<Any?>?, used when parsing the fallback in onFailure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

class WithdrawWithAliPayAccountPost2Child10 : a_2<DataApiImplCty.BaseParam<Any?>?>()
