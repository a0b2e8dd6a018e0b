/*
 * Gson type token for BaseParam<*>, used to serialize the parse-failure placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class CategoriesType6 : TypeToken<NewsApiImpl.BaseParam<*>>() {}
