/*
 * Gson type token for Any?, used by httpPost3's parse-failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost3CreateErrorBaseRspFromJson3: TypeToken<Any?>()
