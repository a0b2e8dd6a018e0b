/*
 * Gson type for parsing a successful body as a BaseParam of Row list.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost2Type4 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Row>>?>()
