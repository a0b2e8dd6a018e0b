/*
 * Gson type token for BaseParam with a wildcard data type, used when serializing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class Details2Type1 : TypeToken<NewsApiImpl.BaseParam<*>>() {}
