/*
 * Gson type token for BaseParam holding LoginData, used to parse a successful body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData

class WXBodyResultType : TypeToken<BaseParam<LoginData>>()
