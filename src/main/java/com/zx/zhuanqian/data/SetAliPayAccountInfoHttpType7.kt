/*
 * Gson TypeToken that captures BaseParam<PayAccountData> for generic deserialisation.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType7 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
