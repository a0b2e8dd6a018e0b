/*
 * Gson type token for BaseParam holding LoginData, used to read the non-2xx fallback back.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData

class WXNotSuccessfulResultType : TypeToken<BaseParam<LoginData>>()
