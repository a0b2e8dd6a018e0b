/*
 * Gson type token capturing the plain Any type for JSON conversion.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class ToJsonTypeToken : TypeToken<Any>()
