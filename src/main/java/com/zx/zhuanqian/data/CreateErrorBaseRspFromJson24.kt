package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/** Type token for the error response built by DataApiImplCty. */
class CreateErrorBaseRspFromJson24 : TypeToken<DataApiImplCty.BaseParam<out Any>?>()
