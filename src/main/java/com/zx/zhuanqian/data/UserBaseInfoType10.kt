/*
 * Gson token that reads the connection-failure fallback JSON as BaseParam<LoginData>.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UserBaseInfoType10 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>()
