/*
 * Gson type token for BaseParam with an unspecified data type, used when serializing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class WalkGoldExceptionBaseParamType : TypeToken<BaseParam<*>>()
