/*
 * Gson type token for a NewsApiImpl.BaseParam holding a list of NewsApiImpl.Row.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class RefreshOrLoadNextListTypeToken7 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Row>>>()
