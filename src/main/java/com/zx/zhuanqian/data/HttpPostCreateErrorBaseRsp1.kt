/*
 * Gives Gson a reusable type token capturing the generic type Any.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class HttpPostCreateErrorBaseRsp1 : TypeToken<Any>()
