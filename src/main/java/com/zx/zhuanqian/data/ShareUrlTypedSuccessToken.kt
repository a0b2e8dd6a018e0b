/*
 * BaseParam<Share> type used to parse a successful response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ShareUrlTypedSuccessToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(){}
