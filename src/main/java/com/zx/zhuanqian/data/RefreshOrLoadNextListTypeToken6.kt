/*
 * Gson type token for a NewsApiImpl.BaseParam whose data may be any type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class RefreshOrLoadNextListTypeToken6 : TypeToken<NewsApiImpl.BaseParam<*>>()
