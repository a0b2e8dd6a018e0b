/*
 * BaseParam<Share> type used to read back the transport-failure 500 result.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ShareUrlTypedFailureToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(){}
