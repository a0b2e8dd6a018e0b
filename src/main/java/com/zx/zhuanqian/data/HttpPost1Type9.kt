/*
 * Wildcard Gson type used to write the onFailure placeholder to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost1Type9 : TypeToken<NewsApiImpl.BaseParam<*>?>()
