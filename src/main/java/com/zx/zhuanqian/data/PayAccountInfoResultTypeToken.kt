/*
 * Gson token capturing BaseParam<PayAccountData> so its generic type survives erasure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PayAccountInfoResultTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
