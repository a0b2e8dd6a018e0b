/*
 * Gson type token capturing BaseParam<Row>, so Gson builds Row objects for its data.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

internal class Details2Type10 :
    TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row>>() {}
