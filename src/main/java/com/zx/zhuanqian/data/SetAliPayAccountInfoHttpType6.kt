/*
 * Gson TypeToken for a BaseParam whose payload type is left open.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType6 : a_2<DataApiImplCty.BaseParam<*>>()
