/*
 * Gson type token that reads back the placeholder for an unsuccessful HTTP status.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row

class ShortVideoResponseFailListToken : TypeToken<BaseParam<List<Row?>?>?>()
