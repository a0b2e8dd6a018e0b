/*
 * Wildcard Gson type used to write the parse-error placeholder to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost3Type6 : TypeToken<NewsApiImpl.BaseParam<*>?>()
