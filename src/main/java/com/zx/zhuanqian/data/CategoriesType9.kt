/*
 * Gson type token for BaseParam<*>, used to serialize the network-failure placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class CategoriesType9 : TypeToken<NewsApiImpl.BaseParam<*>>() {}
