/*
 * Wildcard Gson type used to write the non-2xx placeholder to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost3Type1 : TypeToken<NewsApiImpl.BaseParam<*>?>()
