/*
 * Gson type token used to read a successful short-video response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row

class ShortVideoResponseBodyListToken : TypeToken<BaseParam<List<Row?>?>?>()
