/*
 * Gson type token for BaseParam<*>, used to serialize the network-failure detail placeholder.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class DetailsType9 : TypeToken<NewsApiImpl.BaseParam<*>>() {}
