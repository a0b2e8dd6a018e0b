/*
 * Gson type token for BaseParam<List<Category>>, used to read back the parse-failure placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class CategoriesType7 : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>() {}
