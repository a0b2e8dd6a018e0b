/*
 * Gson type token for BaseParam<Row>, keeping the generic Row argument at runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class Details2Type2 : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row>>() {}
