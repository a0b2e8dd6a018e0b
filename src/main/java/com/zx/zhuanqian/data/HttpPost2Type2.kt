/*
 * Gson type that reads the non-2xx placeholder back as a BaseParam of Row list.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost2Type2 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Row>>?>()
