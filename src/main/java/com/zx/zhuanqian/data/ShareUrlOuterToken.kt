/*
 * Captures the generic type BaseParam<Share> so Gson keeps the payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ShareUrlOuterToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(){}
