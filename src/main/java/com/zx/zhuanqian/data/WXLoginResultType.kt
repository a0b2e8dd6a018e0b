/*
 * Gson type token for a BaseParam whose data is LoginData, keeping generics past erasure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData

class WXLoginResultType : TypeToken<BaseParam<LoginData>>()
