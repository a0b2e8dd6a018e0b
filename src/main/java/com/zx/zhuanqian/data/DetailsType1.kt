/*
 * Gson type token for BaseParam<*>, used to serialize the unsuccessful-status placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class DetailsType1 : TypeToken<NewsApiImpl.BaseParam<*>>() {}
