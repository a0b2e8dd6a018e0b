package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/** Type token for the error response built by DataApiImplCty. */
class CreateErrorBaseRspToJson17 : TypeToken<DataApiImplCty.BaseParam<out Any>?>()
