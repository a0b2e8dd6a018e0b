/*
 * Gson TypeToken describing BaseParam<PayAccountData> for typed JSON conversion.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpType4 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
