/*
 * Captures the type Any? as a Gson TypeToken, leaving Gson to choose default JSON types.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class FromJsonType : TypeToken<Any?>()
