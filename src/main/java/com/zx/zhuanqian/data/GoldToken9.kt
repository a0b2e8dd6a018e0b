/*
 * Gson type token describing BaseParam with a wildcard, unspecified payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class GoldToken9 : TypeToken<BaseParam<*>?>()
