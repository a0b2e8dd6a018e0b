/*
 * Gson type token for BaseParam<Row>, used to parse a successful detail body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class DetailsType4 : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row>>() {}
