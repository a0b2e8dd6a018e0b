/*
 * Gson TypeToken for BaseParam with a wildcard payload of any type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType1 : a_2<DataApiImplCty.BaseParam<*>>()
