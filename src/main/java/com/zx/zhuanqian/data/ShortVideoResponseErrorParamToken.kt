/*
 * Gson type token for the untyped placeholder written when body parsing fails.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam

class ShortVideoResponseErrorParamToken : TypeToken<BaseParam<Any?>>()
