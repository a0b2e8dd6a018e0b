/*
 * Gson type token that keeps BaseParam<LoginData>'s generic argument available at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UserBaseInfoType0 : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>()
