/*
 * BaseParam<Share> type used to read back the catch-branch 500 result.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ShareUrlTypedCatchToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(){}
