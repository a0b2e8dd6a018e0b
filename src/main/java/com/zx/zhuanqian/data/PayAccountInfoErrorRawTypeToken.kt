package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/**
 * 服务器错误时Gson数据类型
 */
class PayAccountInfoErrorRawTypeToken : TypeToken<DataApiImplCty.BaseParam<Any>>()
