/*
 * Gson token that reads the non-success fallback JSON back as BaseParam<LoginData>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UserBaseInfoType2 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>()
