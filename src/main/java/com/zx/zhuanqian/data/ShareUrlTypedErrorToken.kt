/*
 * BaseParam<Share> type used to read back the non-2xx 500 result.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ShareUrlTypedErrorToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(){}
