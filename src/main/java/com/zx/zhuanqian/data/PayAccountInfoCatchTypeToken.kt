/*
 * Gson token reading the parse-exception envelope back as PayAccountData.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PayAccountInfoCatchTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
