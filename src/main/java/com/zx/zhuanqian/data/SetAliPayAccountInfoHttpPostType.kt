/*
 * Gson TypeToken capturing BaseParam<PayAccountData> so parsing keeps the payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SetAliPayAccountInfoHttpPostType : a_2<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
