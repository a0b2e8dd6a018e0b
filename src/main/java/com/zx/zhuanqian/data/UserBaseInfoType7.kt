/*
 * Gson token that reads the exception-path fallback JSON back as BaseParam<LoginData>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UserBaseInfoType7 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>()
