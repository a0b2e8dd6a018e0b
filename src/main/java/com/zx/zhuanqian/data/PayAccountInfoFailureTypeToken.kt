/*
 * Gson token retyping the no-reply envelope to hold PayAccountData.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PayAccountInfoFailureTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>()
