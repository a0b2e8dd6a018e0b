/*
 * Gson type token for BaseParam with a wildcard argument, serializing the non-2xx fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class GlobalSettingsToken1 : TypeToken<BaseParam<*>?>()
