/*
 * Gson type token for BaseParam<Row>, used to read back the parse-failure placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class DetailsType7 : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row>>() {}
