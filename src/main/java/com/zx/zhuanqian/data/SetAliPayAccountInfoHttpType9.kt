/*
 * Gson TypeToken for BaseParam<*>, a BaseParam with any payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType9 : a_2<DataApiImplCty.BaseParam<*>>()
