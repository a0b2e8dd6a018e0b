/*
 * Gson token used to parse successful response bodies into BaseParam<LoginData>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UserBaseInfoType4 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>()
