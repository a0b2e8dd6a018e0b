package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/**
 * Serialisation type for the no-response placeholder; Any lets Gson use runtime types.
 */
class OwnAdsFailureRawTypeToken : TypeToken<DataApiImplCty.BaseParam<Any>>()
