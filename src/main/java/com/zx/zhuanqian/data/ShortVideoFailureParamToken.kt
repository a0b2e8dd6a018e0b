/*
 * Gson type token for the untyped param serialized on the request-failure path.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam

class ShortVideoFailureParamToken : TypeToken<BaseParam<Any?>>()
