/*
 * Gson type token for BaseParam<List<Category>>, used to parse a successful body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class CategoriesType4 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>() {}
