/*
 * Gson type token for a list param, read back on the request-failure path.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row

class ShortVideoFailureListToken : TypeToken<BaseParam<List<Row?>?>?>()
