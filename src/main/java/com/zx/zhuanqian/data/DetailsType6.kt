/*
 * Gson type token for BaseParam<*>, used to serialize the parse-failure detail placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class DetailsType6 : TypeToken<NewsApiImpl.BaseParam<*>>() {}
