/*
 * Gson token for parsing a successful pay account body into BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PayAccountInfoSuccessTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
