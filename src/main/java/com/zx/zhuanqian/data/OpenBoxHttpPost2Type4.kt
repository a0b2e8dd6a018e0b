/*
 * Type token letting Gson read a BaseParam with a nullable BoxState payload.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.BoxState

class OpenBoxHttpPost2Type4 : TypeToken<BaseParam<BoxState?>>()
