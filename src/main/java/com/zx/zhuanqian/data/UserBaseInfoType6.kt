/*
 * Wildcard BaseParam<*> token for serializing the exception-path fallback to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UserBaseInfoType6 : TypeToken<DataApiImplCty.BaseParam<*>>()
