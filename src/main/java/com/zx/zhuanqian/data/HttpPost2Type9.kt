/*
 * Wildcard Gson type used to write the onFailure placeholder to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost2Type9 : TypeToken<NewsApiImpl.BaseParam<*>?>()
