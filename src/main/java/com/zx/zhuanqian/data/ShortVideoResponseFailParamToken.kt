/*
 * Gson type token for the untyped placeholder written on an unsuccessful HTTP status.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam

class ShortVideoResponseFailParamToken : TypeToken<BaseParam<Any?>>()
