/*
 * Gson type token for BaseParam holding LoginData, used to read the failure fallback back.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData

class WXFailureResultType : TypeToken<BaseParam<LoginData>>()
