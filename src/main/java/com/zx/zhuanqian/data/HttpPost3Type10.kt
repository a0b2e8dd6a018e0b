/*
 * Gson type that reads the onFailure placeholder back as a BaseParam of Row list.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPost3Type10 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Row>>?>()
