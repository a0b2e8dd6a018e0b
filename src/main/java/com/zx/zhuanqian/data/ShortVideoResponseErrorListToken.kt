/*
 * Gson type token that reads back the placeholder when a response body fails to parse.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row

class ShortVideoResponseErrorListToken : TypeToken<BaseParam<List<Row?>?>?>()
