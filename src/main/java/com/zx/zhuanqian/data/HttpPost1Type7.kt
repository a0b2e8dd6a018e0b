/*
 * Gson type that reads the parse-error placeholder back as a BaseParam of Row list.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost1Type7 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Row>>?>()
