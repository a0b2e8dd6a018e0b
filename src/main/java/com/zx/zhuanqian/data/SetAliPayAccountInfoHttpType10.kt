/*
 * Gson TypeToken capturing the generic type BaseParam<PayAccountData> for Gson parsing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType10 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
