/*
 * Gson TypeToken for BaseParam<PayAccountData>, keeping the payload type at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType2 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
