/*
 * Gson type token for BaseParam<Row>, used to read back the unsuccessful-status placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class DetailsType2 : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row>>() {}
